/*
 * Draws ad break markers as dots on a seek bar. Slots come from setAdInfo or setUpLynkUrlInfo and
 * the total length from setVideoLength; onDraw places a dot for each slot at its start time scaled
 * to the track width, then the standard track and thumb are drawn over it.
 */
package com.jalrotor.appcollection.mm.uplinkad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodPlayUrlObj;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodUplinkAdSlot;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodUplynkAdInfo;

@SuppressWarnings("unused")
public class AdSeekbar extends AppCompatSeekBar {

	private VodUplynkAdInfo adInfo;
	private float videoLength;

	/**
	 * Half the dot diameter; the default of 8 is replaced by the seekbar_dot_size dimension in
	 * every constructor.
	 */
	private float halfSize = 8;
	private Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint unselected;
	private RectF position;
    private VodUplinkAdSlot[] slots;

    public AdSeekbar(Context context) {
		super(context);
		selected.setColor(Color.LTGRAY);
		selected.setStyle(Paint.Style.FILL);
		unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
		unselected.setColor(Color.LTGRAY);
		selected.setStyle(Paint.Style.FILL);
		position = new RectF();
		halfSize = context.getResources().getDimension(R.dimen.seekbar_dot_size);
	}

	public AdSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		selected.setColor(Color.LTGRAY);
		selected.setStyle(Paint.Style.FILL);
		unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
		unselected.setColor(Color.LTGRAY);
		selected.setStyle(Paint.Style.FILL);
		position = new RectF();
		halfSize = context.getResources().getDimension(R.dimen.seekbar_dot_size);
	}

	public AdSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		selected.setColor(Color.LTGRAY);
		selected.setStyle(Paint.Style.FILL);
		unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
		unselected.setColor(Color.LTGRAY);
		selected.setStyle(Paint.Style.FILL);
		position = new RectF();
		halfSize = context.getResources().getDimension(R.dimen.seekbar_dot_size);
	}

	public void setVideoLength(float videoLength) {
		this.videoLength = videoLength;
	}

	public void setAdInfo(VodUplynkAdInfo adInfo) {
		this.adInfo = adInfo;
		// A null argument leaves the previously stored slots in place.
		if(adInfo!=null)
			slots = adInfo.getSlots();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		float remainingWidth = getWidth() - paddingLeft - getPaddingRight();
		float start = (float) (paddingTop + getHeight()) * 0.5f;
		if (slots != null && slots.length > 0) {
			float duration;

			// A video length above 1 is divided by 1000 to give the scale; otherwise the last
			// slot's end time is taken as the full span.
			if (videoLength > 1)
				duration = videoLength / 1000;
			else
				duration = slots[slots.length - 1].getEnd_time();

			// Draw a dot at each ad slot's start position along the track
			for (int zz = 0; zz < slots.length; zz++) {
				// Example: track width 1000 px, duration 600 and a start time of 150 give left =
				// 150 * 1000 / 600 = 250 px past the left padding, and the dot's bounds are that
				// point plus or minus halfSize.
				float left = slots[zz].getStart_time() * remainingWidth / duration;
				position.set(paddingLeft + left - halfSize, start - halfSize, paddingLeft + left + halfSize, start + halfSize);
				// The slot index is compared with the bar's progress: slots whose index is below
				// it use selected, the rest unselected.
				canvas.drawOval(position, zz < this.getProgress() ? selected : unselected);
			}

		}
		// Calling super after the dots makes the standard track and thumb paint over them.
		super.onDraw(canvas);
	}


	public float getDotsSize() {
		return halfSize * 2;
	}

	public void setDotsSize(int size) {
		// Integer division: a size of 9 gives halfSize 4, so getDotsSize returns 8.
		this.halfSize = size/2;
	}

	public void setUpLynkUrlInfo(VodPlayUrlObj urlObj) {
		if(urlObj!=null) {
			adInfo = urlObj.getAd_info();
			if (adInfo != null)
				slots = adInfo.getSlots();
		}
	}
}
