package com.cytetor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * A helper class for use with lazy loading Image Lists
 * 
 */
public class ImageHandler
{
	private static final int MAX_SAMPLE_SIZE = 4;
	/**
	 * Written to the ImageView tag so a recycled view can tell which request it now belongs to.
	 */
	private int mViewId;
	private String mUrl = null;
	protected String mUri = null;
	private OnImageLoadedListener mImageDownloadCallback = null;
	private WeakReference<ImageView> mImageView;

	public ImageHandler(ImageView view, OnImageLoadedListener listener)
	{
		mImageDownloadCallback = listener;
		mImageView = new WeakReference<ImageView>(view);
	}

	public ImageView getImageView()
	{
		return mImageView.get();
	}

	public int getViewId()
	{
		return mViewId;
	}

	public void setViewId(int mViewId)
	{
		this.mViewId = mViewId;
		ImageView v = mImageView.get();
		if (v != null)
		{
			mImageView.get().setTag(mViewId);
		}
	}

	/**
	 * Returns true when the view has no tag and false once the view is collected. A non-Integer
	 * tag throws ClassCastException.
	 */
	public boolean doIdsMatch()
	{
		ImageView v = mImageView.get();
		if (v != null)
		{
			Object tag = mImageView.get().getTag();
			if (tag == null)
			{
				return true;
			}
			// Unboxes and compares by value, so equal ids match even as distinct Integer objects.
			return ((Integer) tag == mViewId);
		}

		return false;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public void setUrl(String mUrl)
	{
		this.mUrl = mUrl;
	}

	public OnImageLoadedListener getListener()
	{
		return mImageDownloadCallback;
	}

	/**
	 * Returns null when no mUri is set or decoding fails. mUri is only assigned from subclasses or
	 * this package.
	 */
	public Bitmap getBitmap()
	{
		if (mUri == null)
		{
			return null;
		}

		try
		{
			ImageView view = mImageView.get();
			// Check if we should resize the image in regards to the Parent size
			int displayWidth = 0;
			int displayHeight = 0;
			if (view != null)
			{
				displayWidth = view.getMeasuredWidth();
				displayHeight = view.getMeasuredHeight();
			}

			// Views smaller than 50 px, usually not yet measured, fall back to the screen size. A
			// collected view makes view null and throws here, and the exception is caught below.
			if (displayWidth < 50 || displayHeight < 50)
			{
				Context context = view.getContext();
				if (context != null)
				{
					Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay();
					// Display.getSize is only used above API 13; older versions use the deprecated
					// getWidth and getHeight.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1)
					{
						Point size;
						size = new Point();
						display.getSize(size);
						displayWidth = size.x;
						displayHeight = size.y;
					}
					else
					{
						displayWidth = display.getWidth();
						displayHeight = display.getHeight();
					}
				}
			}
			if (displayWidth != 0 && displayHeight != 0)
			{
				BitmapFactory.Options mOptions = new BitmapFactory.Options();
				mOptions.inJustDecodeBounds = true;
				// First pass reads only the image bounds into mOptions, so no pixel memory is used
				// before the sample size is picked.
				BitmapFactory.decodeFile(mUri, mOptions);
				// Assumes the parent is a ViewGroup; otherwise the cast throws and the method
				// returns null.
				mOptions.inSampleSize = calculateInSampleSize(mOptions, displayWidth, displayHeight,
						((ViewGroup) view.getParent()).getWidth(), ((ViewGroup) view.getParent()).getHeight());

				// Limits shrinking to a quarter of each side, even if the image then exceeds the
				// target.
				if (mOptions.inSampleSize > MAX_SAMPLE_SIZE)
				{
					mOptions.inSampleSize = MAX_SAMPLE_SIZE;
				}
				mOptions.inJustDecodeBounds = false;
				// Purgeable and shareable decoding lets the system drop pixel memory on older
				// platforms.
				mOptions.inPurgeable = true;
				mOptions.inInputShareable = true;
				return BitmapFactory.decodeFile(mUri, mOptions);
			}
			else
			{
				return BitmapFactory.decodeFile(mUri);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A single task per handler; an AsyncTask can run only once, so later setBitmap calls do
	 * nothing.
	 */
	AsyncTask<Object, Object, Bitmap> mAsyncTask = new AsyncTask<Object, Object, Bitmap>()
	{

		@Override
		protected Bitmap doInBackground(Object... params)
		{
			// Checked again before and after loading, so a view rebound to another id during the
			// load is left unchanged.
			if (doIdsMatch())
			{
				return getBitmap();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			ImageView mImageView = getImageView();

			if (doIdsMatch() && mImageView != null)
			{
				mImageView.setImageBitmap(result);
				if (result == null)
				{
					// A failed load hides the view but keeps its space in the layout.
					mImageView.setVisibility(View.INVISIBLE);
				}
				else
				{
					mImageView.setVisibility(View.VISIBLE);
				}

			}
		}
	};

	public void setBitmap()
	{
		if (mAsyncTask.getStatus() == AsyncTask.Status.PENDING)
		{
			mAsyncTask.execute(null, null);
		}
	}

	/**
	 * 
	 * Based on the given BitmapFactory Options creates the correct inSampleSize
	 * for loading the images optimally into memory.
	 * 
	 * @param options
	 *            A BitmapFactory.Options file
	 * @param reqWidth
	 *            The minimum required width of the image
	 * @param reqHeight
	 *            The minimum required height of the image
	 * @param parentWidth
	 *            The width of the parent, if available, do not scale below this
	 * @param parentHeight
	 *            The height of the parent, if available, do not scale below
	 *            this.
	 * @return The optimal sampleSize
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight,
			int parentWidth, int parentHeight)
	{
		int sampleSize = 1;
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		if (height > reqHeight || width > reqWidth)
		{
			// Double the sample size until the image fits the requested size
			while (height / sampleSize > reqHeight || width / sampleSize > reqWidth)
			{
				sampleSize *= 2;
			}

		}

		// Parent size is only used when the screen size needed no reduction, and only if the
		// parent has been laid out.
		if (sampleSize == 1 && parentHeight > 0 && parentWidth > 0)
		{
			if (height > parentHeight || width > parentWidth)
			{
				// Double the sample size until the image fits the parent size
				while (height / sampleSize > parentHeight || width / sampleSize > parentWidth)
				{
					sampleSize *= 2;
				}
			}
		}

		

		return sampleSize;
	}

	/**
	 * An Interface to call when the image is grabbed from the given file path
	 * 
	 */
	public static interface OnImageLoadedListener
	{
		public void onSuccess(ImageHandler asyncDrawable);

		public void onFailure(ImageHandler asyncDrawable);
	}
}
