/*
 * Draws one of three image resources as its background and splits its width into three equal touch
 * zones. A finger lift in a zone stores that zone's index, queues the listener callback on the
 * calling thread's message queue and invalidates, so the next draw swaps the background to match.
 * The three resource ids come from XML attributes read during construction.
 */
package com.pelvatix.argon.rem.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThreeWayTabControl extends View implements View.OnTouchListener {
	/**
	 * Drawing reacts only to 0, 1 and 2; any other value leaves the background as it was.
	 */
	private int selectedIndex = 0;
	private int resourceId_first;
	private int resourceId_second;
	private int resourceId_third;
	private ThreeWayTabControlListener listener;

	public ThreeWayTabControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(attrs);
		this.setOnTouchListener(this);
	}

	public ThreeWayTabControl(Context context, AttributeSet attr) {
		super(context, attr);
		this.init(attr);
		this.setOnTouchListener(this);
	}

	/**
	 * Reads no XML attributes and registers no touch listener.
	 */
	public ThreeWayTabControl(Context context) {
		super(context);
	}

	/**
	 * Attributes are read by index 0, 1 and 2; ids are taken only when all three strings are
	 * present, with -1 as the missing-id default that the check below rejects.
	 */
	private void init(AttributeSet attr) {
		this.setBackgroundDrawable(null);
			
        TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.ThreeWayTabControl);
		
		final String resourceNotFocusedString = a.getString(0);
        final String resourceFocusedString = a.getString(1);
        final String resourcePressedString = a.getString(2);
		        
        if(resourceNotFocusedString != null 
        		&& resourceFocusedString != null
        		&& resourcePressedString != null) {
        	resourceId_first = a.getResourceId(0, -1);
        	resourceId_second = a.getResourceId(1, -1);
        	resourceId_third = a.getResourceId(2, -1);
        }
		
		if(this.resourceId_first == -1 || this.resourceId_second == -1  || resourceId_third == -1 )
			throw new RuntimeException("Valid image resource IDs must be passed to this class via the XML parameters: pj:resourceNotFocused, pj:resourceFocused, & pj:resourcePressed.");
	}
	
	/**
	 * Decodes a raw resource through a 512 KiB (524288-byte) buffer; any failure is logged and
	 * yields null, and both streams are closed either way.
	 */
	protected Bitmap getBitmap(int RessourceId) {
		Bitmap bitmap = null;
		BufferedInputStream bis = null;
		InputStream is = null;

		try {
			is = this.getResources().openRawResource(RessourceId);
			bis = new BufferedInputStream(is , 512 * 1024);
			bitmap = BitmapFactory.decodeStream(bis);

		} catch (Exception e) {
			MsvLog.d("ImgButton.getBitmap", "Exception " + e.getMessage());
		} finally {
			try {
				if (bis != null)
					bis.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				MsvLog.d("ImgButton.getBitmap", "IOException " + e.getMessage());
			}
		}
		return bitmap;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		
		// The runnable reads selectedIndex when it runs, not when posted, so two quick calls with
		// 1 then 2 both report 2. new Handler() binds to the calling thread's looper and needs
		// one.
		new Handler().postAtFrontOfQueue(new Runnable() {
			public void run() {
				if(listener != null)
					listener.onTabClicked(selectedIndex);
			}
		});
				
		this.invalidate();
	}
	
	public int getSelectedIndex() { return selectedIndex; }

	@Override
	public void onDraw(Canvas canvas) {
		switch (selectedIndex) {

		case 0:
			this.setBackgroundResource(resourceId_first);
			break;

		case 1:
			this.setBackgroundResource(resourceId_second);			
			break;
			
		case 2:
			this.setBackgroundResource(resourceId_third);
			break;
		}		
	}

	public void cleanUp() {
		listener = null;
		this.setOnTouchListener(null);
		System.gc();
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Width 300 gives zones [0,100), [100,200) and [200,300]; a lift outside them changes
		// nothing but is still logged.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getX() >= 0 && event.getX() < this.getWidth() / 3) {
				this.setSelectedIndex(0);
			}
			
			if (event.getX() >= this.getWidth() / 3 && event.getX() < (this
					.getWidth() * 2) / 3) {
				this.setSelectedIndex(1);
			}
			
			if (event.getX() >= (this.getWidth() * 2) / 3
					&& event.getX() <= (this.getWidth())) {
				this.setSelectedIndex(2);
			}
			
			MsvLog.d("on touch event", "selectedIndex: " + this.selectedIndex);
		}

		// Returning true for every action, including the down, keeps the later up event coming to
		// this listener.
		return true;
	}
	
	/**
	 * Replaces any earlier listener; only one is held.
	 */
	public void addThreeWayTabControlListener(ThreeWayTabControlListener listener) {
		this.listener = listener;
	}
	
}
