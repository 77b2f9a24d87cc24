/*
 * Text field that reports every key event reaching it ahead of the input method to one registered
 * callback, then lets normal handling proceed.
 */
package com.pelvatix.argon.rem.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextWOnCloseNotifier extends EditText {
	/**
	 * Called once per event, so one key press typically arrives as both a down and an up event.
	 */
	public interface OnCloseNotifier {
		public void onClose(int KeyCode, KeyEvent event);
	}
	
	private OnCloseNotifier notifier;
	
	public EditTextWOnCloseNotifier(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditTextWOnCloseNotifier(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EditTextWOnCloseNotifier(Context context) {
		super(context);
	}
	
	public void setOnCloseNotifier(OnCloseNotifier notifier){
		this.notifier = notifier;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// every key event reaching the view before the IME is reported
		if(notifier != null)
			notifier.onClose(keyCode, event);
		// The callback cannot consume the event; the return value comes only from the parent
		// class.
		return super.onKeyPreIme(keyCode, event);
	}
	
	public void onClose(){
		// Intentionally does nothing
	}
}
