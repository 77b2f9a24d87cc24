/*
 * A GridView subclass that adds no behavior; its three constructors only pass the context,
 * attributes and style on to GridView.
 */
package com.cytetor.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CytetorContentGrid extends GridView{
	
	public CytetorContentGrid(Context context) {
		super(context);
	}

	public CytetorContentGrid(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public CytetorContentGrid(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);        
	}
}
