package com.jalrotor.appcollection.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.models.SettopBox;

import java.util.List;

/**
 * Dialog with one text field, shown as soon as it is created. The result goes to the handler:
 * arg1 = 1 and obj = the entered text when confirmed, arg1 = 0 when cancelled. A name that another
 * set-top box of the list already has is refused and the dialog stays open.
 */
public class TextEntryDialog {
	private final Handler mHandler;
	private final List<SettopBox> mStbList;
	private final String mOldText;
	private final AlertDialog mDialog;
	private final EditText mEditText;

	public TextEntryDialog(Activity activity, String title, String text, Handler handler, List<SettopBox> stbList) {
		mHandler = handler;
		mStbList = stbList;
		mOldText = text;
		mEditText = new EditText(activity);
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditText.setSingleLine(true);
		mEditText.setText(text);
		if (text != null) {
			mEditText.setSelection(text.length());
		}
		mDialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setView(mEditText)
				.setPositiveButton(activity.getString(R.string.btn_str_OK), null)
				.setNegativeButton(activity.getString(R.string.btn_str_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						sendResult(0, null);
					}
				})
				.create();
		mDialog.show();
		// Set after show so that a refused name keeps the dialog open.
		mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newText = mEditText.getText().toString();
				if (isNameOfAnotherBox(newText.trim())) {
					mEditText.setError(v.getContext().getString(R.string.stb_name_exists));
					return;
				}
				mDialog.dismiss();
				sendResult(1, newText);
			}
		});
	}

	private boolean isNameOfAnotherBox(String name) {
		if (mStbList == null || name.length() == 0 || name.equalsIgnoreCase(mOldText)) {
			return false;
		}
		for (SettopBox box : mStbList) {
			if (name.equalsIgnoreCase(box.getDisplayName())) {
				return true;
			}
		}
		return false;
	}

	private void sendResult(int confirmed, String text) {
		Message message = mHandler.obtainMessage();
		message.arg1 = confirmed;
		message.obj = text;
		mHandler.sendMessage(message);
	}
}
