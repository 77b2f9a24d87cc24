/*
 * Shows a help overlay with fixed icon and text rows for the main menu, remote and search, plus a
 * background image decoded off the main thread at a size fitted to the screen. onActivityCreated
 * looks up the views, fills in the rows, then starts GuideOverlayImageLoader. The loader shows the
 * progress bar, decodes the drawable, stores the result in the shared mBitmap field and calls back
 * into this fragment through OverLayImageUpdateListener. setImageBitmap then hides the progress
 * bar and reveals the layout. onDestroy drops the view references, recycles the bitmaps and
 * cancels the loader.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.ui.OverLayImageUpdateListener;

public class GettingAroundOverlayFragment extends BaseFragment implements OverLayImageUpdateListener{

	private ImageView gettingAroundThumbnail;
	private ProgressBar mProgressBar;
	private Activity mActivity;
	/**
	 * Decoded image, written by the loader's onPostExecute and read by setImageBitmap and
	 * onDestroy; null until a decode finishes and again after onDestroy.
	 */
	private Bitmap mBitmap;
	private GuideOverlayImageLoader mGuideOverlayImageLoader;
	private ImageView mainmenuIcon;
	private TextView mainMenuTitle;
	private TextView mainMenuDescription;
	private ImageView remoteIcon;
	private TextView remoteTitle;
	private TextView remoteDescription;
	private ImageView searchIcon;
	private TextView searchTitle;
	private TextView searchDescription;
	private LinearLayout mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gettingaround_guide_overlay_ayout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
	
		// initComponets must run first: it sets mActivity and every view field that setLayoutData
		// and decodeImageData read, and getView() only returns the view once onCreateView has
		// returned it.
		initComponets();
		setLayoutData();
		decodeImageData();
	}

	private void setLayoutData() {
		mainmenuIcon.setImageResource(R.drawable.menu_overlay_icon);
		mainMenuTitle.setText(mActivity.getResources().getText(R.string.menu_title));
		mainMenuDescription.setText(mActivity.getResources().getText(R.string.menu_desc));
		
		remoteIcon.setImageResource(R.drawable.remote_overlay_icon);
		remoteTitle.setText(mActivity.getResources().getText(R.string.remote_title));
		remoteDescription.setText(mActivity.getResources().getText(R.string.remote_desc));
		
		searchIcon.setImageResource(R.drawable.search_overlay_icon);
		searchTitle.setText(mActivity.getResources().getText(R.string.search_title));
		searchDescription.setText(mActivity.getResources().getText(R.string.search_desc));
	}

	private void decodeImageData() {
		
		// A loader left from an earlier call is cancelled before the reference is replaced, so it
		// is not left running untracked.
		if(mGuideOverlayImageLoader != null){
			mGuideOverlayImageLoader.cancel(true);						
		}
					
		mGuideOverlayImageLoader =  new GuideOverlayImageLoader();
		mGuideOverlayImageLoader.setConext(mActivity);
		mGuideOverlayImageLoader.setListener(this);
		// The drawable id is passed as the task parameter and read back as params[0] in
		// doInBackground.
		mGuideOverlayImageLoader.execute(R.drawable.getting_around_bg);
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {	

		super.setUserVisibleHint(isVisibleToUser);
	}
	private void initComponets() {			
		
		mActivity = getActivity();	
		View rootView = getView();
		if(rootView != null){
			mLayout = (LinearLayout) rootView.findViewById(R.id.layout);
			gettingAroundThumbnail = (ImageView) rootView.findViewById(R.id.getting_around_thumbnail);
			mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_overlay);
			
			mainmenuIcon = (ImageView) rootView.findViewById(R.id.main_menu_icon);
			mainMenuTitle = (TextView) rootView.findViewById(R.id.menu_title);
			mainMenuDescription = (TextView) rootView.findViewById(R.id.menu_desc);
			
			remoteIcon = (ImageView) rootView.findViewById(R.id.remote_icon);
			remoteTitle = (TextView) rootView.findViewById(R.id.remote_control_title);
			remoteDescription = (TextView) rootView.findViewById(R.id.remote_control_desc);
			
			searchIcon = (ImageView) rootView.findViewById(R.id.search_icon);
			searchTitle = (TextView) rootView.findViewById(R.id.search_title);
			searchDescription = (TextView) rootView.findViewById(R.id.search_desc);
		}
	}

	
	/**
	 * Async Task to load the GA overlay image
	 */
	class GuideOverlayImageLoader extends	FiOSBackgroundAsyncTask<Integer, Void, Bitmap> {
		
		private Activity mActivity;
		private OverLayImageUpdateListener mOverLayImageUpdateListener;
		/**
		 * Public copy of the result, read by onDestroy so it can recycle the bitmap through the
		 * task.
		 */
		public Bitmap bitmap;

		public void setConext(Activity activity){
			this.mActivity = activity;
		}
		
		public void setListener(OverLayImageUpdateListener overLayImageUpdateListener){
			this.mOverLayImageUpdateListener = overLayImageUpdateListener;
		}
		
		@Override
		protected Bitmap doInBackground(Integer... params) {		
			return decodeSampledBitmapFromResource(mActivity.getResources(), params[0]);
			
		}		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();				
			// The progress bar is null when initComponets found no root view, so the check avoids
			// touching it in that case.
			if(mProgressBar != null){
				mProgressBar.setVisibility(View.VISIBLE);
			}			
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			
			// The outer fragment's mBitmap is set before the callback because setImageBitmap
			// displays mBitmap, not its argument.
			mBitmap = result;
			mOverLayImageUpdateListener.setImageBitmap(mBitmap);
			bitmap = mBitmap;
		}
		/**
		* Loading the getting around image optimum fit
		*/
		public Bitmap decodeSampledBitmapFromResource(Resources res,
				int resId) {

			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only pass: fills outWidth and outHeight without allocating pixel memory.
			options.inJustDecodeBounds = true;
						
			BitmapFactory.decodeResource(getResources(), resId, options);
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			
			WindowManager wm = mActivity.getWindowManager();
			Display display = wm.getDefaultDisplay();
			
			int deviceWidth = display.getWidth();
			int deviceHeight = display.getHeight();
			
			// Only an image wider than the screen gets a target smaller than itself; otherwise the
			// target equals the image size and the sample size stays 1.
			if(imageWidth > deviceWidth){
				imageWidth = deviceWidth;
				// Height scales by the same factor as width, using options.outWidth because
				// imageWidth was just overwritten: a 3200x4000 image on an 800x1280 screen gets an
				// 800x1000 target.
				imageHeight =imageHeight*deviceWidth/options.outWidth;
				
				// The target height is capped at the screen height, which can change the target's
				// aspect ratio.
				if(imageHeight > deviceHeight  ){
					imageHeight   = deviceHeight;
					
				}
			}
			options.inSampleSize = calculateInSampleSize(options, imageWidth,
			imageHeight);
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			// Second pass decodes real pixels at the chosen sample size.
			return BitmapFactory.decodeResource(res, resId, options);
		}
		
		public int calculateInSampleSize(BitmapFactory.Options options,
				int reqWidth, int reqHeight) {

			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;

			if (height > reqHeight || width > reqWidth) {

				// The loop compares half the image against the target and returns a power of two,
				// at least 1: for 3200x4000 against 800x1000 the halves are 1600 and 2000; at size
				// 1, 2000>1000 and 1600>800, so it doubles to 2; then 1000 is not above 1000, so 2
				// is returned and the decode is 1600x2000.
				final int heightRatio = height / 2;
				final int widthRatio = width / 2;

				// Double the sample size while both halved dimensions stay
				// above the requested height and width.
				while ((heightRatio / inSampleSize) > reqHeight
						&& (widthRatio / inSampleSize) > reqWidth) {
					inSampleSize *= 2;
				}
			}

			return inSampleSize;
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Shows mBitmap rather than the argument, so a call with null still shows an image that
		// has already been decoded; the mActivity check skips the update once onDestroy has
		// cleared it.
		if(mActivity != null && mBitmap != null ){
			
			mProgressBar.setVisibility(View.GONE);				
			mLayout.setVisibility(View.VISIBLE);
			gettingAroundThumbnail.setAdjustViewBounds(true);
			gettingAroundThumbnail.setImageBitmap(mBitmap);	
		}
		
	}

	
    
	@Override
	public void onPause() {			
		super.onPause();
	}
	
	@Override
	public void onDestroy() {		
	
		super.onDestroy();
		mainmenuIcon = null;
		mainMenuTitle = null;
		mainMenuDescription = null;
		
		remoteIcon = null;
		remoteTitle = null;
		remoteDescription = null;
		
		searchIcon = null;
		searchTitle = null;
		searchDescription = null;
			
		// Recycling releases the pixel memory, and nulling the field stops setImageBitmap from
		// finding the bitmap.
		if(mBitmap != null){
			mBitmap.recycle();
			mBitmap = null;
		}
		
		if(mGuideOverlayImageLoader != null){
			
			if(mGuideOverlayImageLoader.bitmap != null)
			mGuideOverlayImageLoader.bitmap.recycle();
			
			mGuideOverlayImageLoader.bitmap = null;
			mGuideOverlayImageLoader.cancel(true);
		}			
		if(gettingAroundThumbnail != null){
			gettingAroundThumbnail.setImageBitmap(null);
		}
		gettingAroundThumbnail = null;
		mActivity = null;
		mGuideOverlayImageLoader = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		// Passes null because setImageBitmap reads mBitmap; this re-applies the current image and
		// view visibility after the configuration change.
		setImageBitmap(null);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void cleanUpResources() {
	}
	
}
