/*
 * Shows a help-request dialog with a text box and a Send button, and reports the typed text to the
 * caller through a ResultReceiver passed in the fragment arguments. onCreateDialog builds the
 * dialog and stores it in a static field. The public show, hide, dismiss, cancel, setTitle and
 * isShowing methods all act on that field, so they need onCreateDialog to have run first. Because
 * the field is static, every instance shares the most recently built dialog, and
 * dismissProgressDialog closes it and clears the field.
 */
package com.jalrotor.tve.customerService;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.databinding.DialogFeedbackInputBinding;
import com.jalrotor.appcollection.mm.msv.data.RecordModel;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog that lets the user type and send a help request.
 * 
 */
public class FeedbackDialogFragment extends DialogFragment{
	

	/**
	 *  Stores a single static instance of our dialog.
	 */
	private static Dialog mFeedbackDialog;
	public static final String FEEDBACK = "feedback";
	public static final String HINT = "hint";
	protected String mText;
	protected int index;
	
	RecordModel recordModel = null;
	int selectedPosition;
	/**
	 * Expects non-null arguments holding a "resultReceiver" parcelable and, optionally, a "hint"
	 * string.
	 */
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		getArguments().getInt("dialogId");
		@SuppressLint("InflateParams") final DialogFeedbackInputBinding binding = (DialogFeedbackInputBinding) DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
				R.layout.dialog_feedback_input, null, false);

		binding.userFeedback
				.setRawInputType(InputType.TYPE_CLASS_TEXT);
		binding.userFeedback.setImeActionLabel(getResources().getString(R.string.done),
				EditorInfo.IME_ACTION_DONE);
		binding.userFeedback.setImeOptions(EditorInfo.IME_ACTION_NONE);
		binding.userFeedback.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A null event means the action came from the soft keyboard's action button, which
				// is left to default handling.
				if (event == null) {
					return false;
				}

				// Enter from a key event arrives as IME_NULL; only the key-down appends a line
				// break and consumes it, so the key-up does not add a second one.
				if (actionId == EditorInfo.IME_NULL) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						v.append("\n");
						return true;
					}
				}
				return false;

			}
		});
		String hint2 = getResources().getString(R.string.feedback_hint);
		hint2 = getArguments().getString(HINT, hint2);
		final ResultReceiver resultReceiver =(ResultReceiver)getArguments().getParcelable("resultReceiver");
		// One Bundle serves the Send click; when the text is empty it is sent without a "feedback"
		// key, so the receiver must handle its absence.
		final Bundle b =new Bundle();
		binding.sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = binding.userFeedback.getText().toString();
				if(!StringUtils.isEmpty(str)) {
					b.putString(FEEDBACK, str);
				}
				if(resultReceiver != null) {
					resultReceiver.send(AppConstants.POSITIVE_BUTTON_CLICKED, b);
				}
				FeedbackDialogFragment.this.dismiss();
			}
		});
		binding.sendButton.setText("Send");

		FiOSAlertDialog.Builder builder = 
				new FiOSAlertDialog.Builder(getActivity()).setTitle("Help Request");
		builder.setContentView(binding.getRoot());		
		mFeedbackDialog = builder.create();
		// Touching outside does not close the dialog; Back is handled by the key listener below.
		mFeedbackDialog.setCanceledOnTouchOutside(false);
		mFeedbackDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the shared dialog, and returning false still lets the dialog run
				// its own Back handling.
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					FeedbackDialogFragment.this.dismiss();
				}
				return false;
			}
		});
		return mFeedbackDialog;
	}

	
	
	
	 /**
     * Закрытие окна
     */
    public static void dismissProgressDialog(int id) {
    	// Clears the static field after closing, so later calls do nothing until onCreateDialog
    	// stores a new dialog.
    	if(mFeedbackDialog == null) return;
            if(mFeedbackDialog != null) {
            	mFeedbackDialog.dismiss();
            	mFeedbackDialog = null;
            }
    }

	public boolean isShowing() {
	
		return mFeedbackDialog.isShowing();
	}
	
	public void show() {
	
	 mFeedbackDialog.show();
	}
	
	public void hide() {
	
	 mFeedbackDialog.hide();
	}
	
	
	/**
	 * Closes the shared dialog directly but leaves the static field holding it, unlike
	 * dismissProgressDialog.
	 */
	public void dismiss() {
	
	 mFeedbackDialog.dismiss();
	}
	
	public void setTitle(@Nullable CharSequence title) {
	
		mFeedbackDialog.setTitle(title);
	}
	
	public void setTitle(@StringRes int titleId) {
	
		mFeedbackDialog.setTitle(titleId);
	}
	
	public void cancel() {
	
		mFeedbackDialog.cancel();
	}
}
