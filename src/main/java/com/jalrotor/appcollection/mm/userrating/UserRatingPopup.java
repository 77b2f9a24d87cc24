/*
 * Shows a modal star-rating dialog as soon as it is constructed and reports the chosen rating back
 * through a Handler message. The bar starts at the caller's value, and the OK button stays
 * disabled until the user picks at least one star. Pressing OK copies the bar's value into
 * m_rating before processClickEvt posts it, while Cancel only dismisses. show, cancel, isShowing
 * and dismiss all act on the one dialog the constructor built.
 */
package com.jalrotor.appcollection.mm.userrating;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;

public class UserRatingPopup {

	public static final int NumberOfStars = 5;
	public final static int USERRATING_POPUP_MSG = 31110000;	
	public final static int USERRATING_POPUP_CHANGE = 31110001;	
	public final static int USERRATING_POPUP_NOCHANGE = 31110002;	
	
	private FiOSAlertDialog.Builder m_builder = null;
	private float m_rating;
	/**
	 * Half-star steps, so the five-star bar yields 0.5, 1.0, 1.5 … 5.0.
	 */
	private float m_stepSize = 0.5f;
	private Context m_context = null;
	private Dialog m_dialog = null;
    private Handler m_listenerHandler = null;	
	private RatingBar m_ratingBar = null;

	
	public UserRatingPopup(Context context, Handler listener, float rating) {
		
		m_context = context;
		m_listenerHandler = listener;
		m_rating = rating;
		
		m_builder = new FiOSAlertDialog.Builder(m_context);
			
		LayoutInflater inflater = (LayoutInflater) m_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View innerLayout = inflater.inflate(
				R.layout.msv_userrating_popup_dlg, null);

		m_builder.setContentView(innerLayout);
		
		m_ratingBar = (RatingBar)innerLayout.findViewById(R.id.rating_bar_large);
		// The rating is set before the change listener is attached, so this starting value does
		// not run the OK-button logic below.
		m_ratingBar.setRating(m_rating);
		m_ratingBar.setNumStars(5);
		m_ratingBar.setStepSize(m_stepSize);
		
		m_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				
				if (null != m_builder.getNegativeButton()) {
					// A value under one star, such as 0.5, disables OK; 1.0 or more enables it.
					if (rating < 1.0f) {
						m_builder.getNegativeButton().setEnabled(false);
					} else {
						m_builder.getNegativeButton().setEnabled(true);
					}
				}
			}
		});
		
		// The OK label goes on the builder's negative button, which is why the enable and disable
		// calls use getNegativeButton.
		m_builder.setNegativeButton(m_context.getString(R.string.btn_str_OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
            	m_rating = m_ratingBar.getRating();
            	processClickEvt(USERRATING_POPUP_CHANGE);
            }
        });

		m_builder.setPositiveButton(m_context.getString(R.string.btn_str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
            }
        });
		
		m_dialog =  m_builder.create();
		// OK starts disabled whatever the initial rating is, so the user must move the bar to at
		// least one star before confirming.
		if (null != m_builder.getNegativeButton()) {
			m_builder.getNegativeButton().setEnabled(false);
		}
		m_dialog.show();
	}
	
	//this function handles click event
	protected void processClickEvt(int clickType) {
		// With no handler the rating is not reported, though the dialog has already been dismissed
		// by the OK handler.
		if (null == m_listenerHandler) {
			return;
		}
    	//put the selected rating to the msg object
    	Message msg = Message.obtain();;
    	msg.what = USERRATING_POPUP_MSG;
    	msg.arg1 = clickType;
    	// The float is autoboxed, so receivers read msg.obj as a Float; the OK handler passes
    	// USERRATING_POPUP_CHANGE in arg1.
    	msg.obj = m_rating;
    	m_listenerHandler.sendMessage(msg);
	}
	
	public void show() {
		if (null != m_dialog) {
			m_dialog.show();
		}
	}
	
	public void cancel() {
		if (null != m_dialog) {
			m_dialog.cancel();
		}
	}
	
	public boolean isShowing() {
		if (null != m_dialog) {
			return m_dialog.isShowing();
		}
		return false;
	}
	
	public void dismiss() {
		if (null != m_dialog) {
			m_dialog.dismiss();
		}
	}
}
