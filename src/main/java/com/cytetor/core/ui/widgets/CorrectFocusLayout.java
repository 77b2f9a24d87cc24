/*
 * RelativeLayout that logs each focus search passing through it, with its own id, the focused
 * view's id and the direction, then returns the parent class's result unchanged.
 */
package com.cytetor.core.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class CorrectFocusLayout extends RelativeLayout {

	public CorrectFocusLayout(Context context) {
		super(context);
	}

	public CorrectFocusLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CorrectFocusLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public View focusSearch(View focused, int direction) {
		Log.e("","focusSearch this ID : "+getId());
		Log.e("","focusSearch focused ID : "+focused.getId());
		Log.e("","focusSearch direction : "+direction);
		return super.focusSearch(focused, direction);
	}
}
