/*
 * Builds many different dialogs inside one DialogFragment. onCreateDialog reads the int argument
 * "dialogId", picks the matching branch, and reads that branch's other arguments, such as title,
 * message, button labels, flags and a ResultReceiver. It then returns a configured Dialog. User
 * actions go back to the caller as receiver.send(code, bundle); most bundles carry the dialogId,
 * so one receiver can serve several dialogs. Each built dialog is also kept in a static field
 * shared by all instances, so the static dismiss and visibility helpers can reach the latest
 * dialog of a kind by the same dialogId, without holding the fragment.
 */
package com.jalrotor.appcollection.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.databinding.DialogFeedbackInputBinding;
import com.jalrotor.appcollection.mm.msv.adapters.PreferenceCustomListAdapter;
import com.jalrotor.appcollection.mm.msv.data.RecordModel;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.global.ReviewSolicitor;
import com.jalrotor.tve.global.session.Session;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Builds the app's dialogs from the "dialogId" argument and reports user actions
 * through the "resultReceiver" argument.
 *
 * @see DialogFragment
 *
 */
public class FiOSDialogFragment extends DialogFragment {

    /**
     * Latest dialog from the default alert, single-choice and record-choice cases. Because it is
     * static, it outlives the fragment instance, and it is what dismissAlertDialog and
     * isAlertDialogVisible act on for ALERT_DIALOG_DEFAULT.
     */
    private static Dialog mAlertDialog;
    /**
     * Set by the feedback case. The static dismiss and visibility helpers do not consult it, so
     * that dialog is closed through the fragment itself.
     */
    private static Dialog mFeedbackDialog;
    /**
     * Shared slot: the sign-in, delete-recording, delete-series, rating, UV prompt and
     * cancel-series cases all store their dialog here. The helpers called with SSO_LOGIN_DIALOG or
     * RATING_PROMPT_DIALOG therefore act on whichever of these six was built last.
     */
    private static Dialog mSSOAlertDialog;
    /**
     * Set only by the remote device list case, and read by the helpers when called with
     * REMOTE_ALERT_DIALOG.
     */
    private static AlertDialog mRemoteAlertDialog;

    /**
     * One slot per progress kind. Each creating case dismisses and replaces the previous dialog in
     * its own slot, so at most one dialog per kind is tracked. dismissProgressDialog and
     * isProgressDialogVisible look the slots up by the same dialogId used to create them.
     */
    private static ProgressDialog mProgressDialog;
    private static ProgressDialog mProgressDialogFav;
    private static ProgressDialog mProgressDialogAllChannels;
    private static ProgressDialog mProgressDialogLiveTV;
    protected int index;
    protected String mText;

    RecordModel recordModel = null;
    int selectedPosition;


    /**
     * Every option comes from getArguments(), so the fragment must be given an arguments Bundle
     * holding at least "dialogId". Branches that succeed either return their stored dialog at once
     * or assign it to dialog and break. An id with no branch leaves dialog null, and that null is
     * returned.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {       // used to create any type of Dialog.
        // the dialogId is used to identify the dialog, if Callback implemented on different dialog e.g. if two dialogs are visible.
        // Result codes sent to the receiver: 101 positive, 102 negative, 103 neutral, 104 back or cancel,
        // 105 radio item chosen, 106 record episode, 107 record series.

        Dialog dialog = null;
        /** Checking which Dialog to create **/
        switch (getArguments().getInt("dialogId")) {

            // Generic alert built with the app's own builder. Each button appears only when its
            // label argument is non-empty, and the icon only for a positive drawable resource id,
            // so leaving out a label removes that button entirely.
            case AppConstants.ALERT_DIALOG_DEFAULT: /*  Simple Dialog */
                try {
                    String title = getArguments().getString("title");
                    String message = getArguments().getString("message");
                    int drawableID = getArguments().getInt("drawableID", 0);
                    String positiveBtnText = getArguments().getString("positiveBtnText");
                    String negativeBtnText = getArguments().getString("negativeBtnText");
                    String neutralBtnText = getArguments().getString("neutralBtnText");
                    // Defaults when a key is absent: plain text message, cancellable by Back, not
                    // cancelled by touching outside, and buttons close the dialog after reporting.
                    boolean isCustomView = getArguments().getBoolean("isCustomView", false);
                    boolean isCancellable = getArguments().getBoolean("isCancellable", true);
                    boolean isOutsideCancellable = getArguments().getBoolean("isOutsideCancellable", false);
                    // The receiver may be absent. Every listener in this case checks it for null,
                    // so without a receiver the dialog still works but reports nothing.
                    final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                    final boolean isAutoDismiss = getArguments().getBoolean("isAutoDismiss", true);
                    // One bundle shared by every listener of this dialog, tagged with the dialogId
                    // so a receiver serving several dialogs can tell which one answered.
                    final Bundle data = new Bundle();
                    data.putInt("dialogId", AppConstants.ALERT_DIALOG_DEFAULT);
                    FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
                    if (!TextUtils.isEmpty(title))
                        builder.setTitle(title);
                    // With isCustomView the message is not shown as plain text. It is instead
                    // handed to AlertUtil.getDialogView, whose returned view becomes the dialog
                    // content.
                    if (!TextUtils.isEmpty(message) && !isCustomView)
                        builder.setMessage(message);
                    if (drawableID > 0)
                        builder.setIcon(drawableID);
                    if (isCustomView)
                        builder.setContentView(AlertUtil.getDialogView(getActivity(),message));
                    if (!TextUtils.isEmpty(positiveBtnText)) {
                        builder.setPositiveButton(positiveBtnText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (receiver != null) {
                                            receiver.send(AppConstants.POSITIVE_BUTTON_CLICKED, data);
                                        }
                                        // With isAutoDismiss false the dialog stays open after the
                                        // click until something else closes it, for example
                                        // dismissAlertDialog(ALERT_DIALOG_DEFAULT).
                                        if (isAutoDismiss) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                    }
                    if (!TextUtils.isEmpty(negativeBtnText)) {
                        builder.setNegativeButton(negativeBtnText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (receiver != null) {
                                            receiver.send(AppConstants.NEGATIVE_BUTTON_CLICKED, data);
                                        }
                                        if (isAutoDismiss) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                    }
                    if (!TextUtils.isEmpty(neutralBtnText)) {
                        builder.setNeutralButton(neutralBtnText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (receiver != null) {
                                            receiver.send(AppConstants.NEUTRAL_BUTTON_CLICKED, data);
                                        }
                                        if (isAutoDismiss) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                    }
                    // Stored statically before the flags are applied, so the helpers can reach
                    // this dialog even after the fragment that built it is gone.
                    mAlertDialog = builder.create();
                    mAlertDialog.setCanceledOnTouchOutside(isOutsideCancellable);
                    mAlertDialog.setCancelable(isCancellable);
                    // With a receiver, Back is reported as CANCEL_CLICKED and consumed by
                    // returning true, so the dialog does not close on its own and the receiver
                    // decides. Without a receiver, false lets the dialog's normal Back handling
                    // run, subject to setCancelable above.
                    mAlertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if(receiver != null){
                                    receiver.send(AppConstants.CANCEL_CLICKED, data);
                                    return true;

                                }

                            }
                            return false;
                        }
                    });
                    return mAlertDialog;
                } catch (Exception e) {
                    MsvLog.e("FiOS",e);
                }
                // on failure, falls through to the preference list dialog

            case AppConstants.ALERT_DIALOG_SINGLE_CHOICE: /*  Preference list Dialog */
                // Reads the same arguments as the default alert, plus "selectedposition" (the
                // initially marked row) and "straingarraylist" (the row labels). The list itself
                // is only added when isCustomView is true.
                try {
                    String title = getArguments().getString("title");
                    String message = getArguments().getString("message");
                    int drawableID = getArguments().getInt("drawableID", 0);
                    String positiveBtnText = getArguments().getString("positiveBtnText");
                    String negativeBtnText = getArguments().getString("negativeBtnText");
                    String neutralBtnText = getArguments().getString("neutralBtnText");
                    // This local shadows the field of the same name. getInt without a default
                    // yields 0 when the key is absent, so the adapter then starts from the first
                    // row.
                    int selectedPosition=getArguments().getInt("selectedposition");
                    boolean isCustomView = getArguments().getBoolean("isCustomView", false);
                    boolean isCancellable = getArguments().getBoolean("isCancellable", true);
                    final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                    final boolean isAutoDismiss = getArguments().getBoolean("isAutoDismiss", true);
                    final String[] straingarraylist=getArguments().getStringArray("straingarraylist");
                    final Bundle data = new Bundle();

                    data.putInt("dialogId", AppConstants.ALERT_DIALOG_SINGLE_CHOICE);
                    FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
                    if (!TextUtils.isEmpty(title))
                        builder.setTitle(title);
                    if (!TextUtils.isEmpty(message) && !isCustomView)
                        builder.setMessage(message);
                    if (drawableID > 0)
                        builder.setIcon(drawableID);

                    //for view
                    if (isCustomView)
                    {
                        LayoutInflater factory = LayoutInflater.from(getActivity());
                        // Inflates alert_list_layout and fills its ListView through
                        // PreferenceCustomListAdapter with the label array and the initial
                        // position. The view then becomes the builder's content.
                        View passWdView = factory.inflate(R.layout.alert_list_layout, null);
                        ListView list = (ListView)passWdView.findViewById(R.id.list);
                        list.setAdapter(new PreferenceCustomListAdapter(getActivity(), straingarraylist , selectedPosition));
                        builder.setContentView(passWdView);
                    }

                    if (!TextUtils.isEmpty(positiveBtnText)) {
                        builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (receiver != null) {
                                    // The chosen row is read from PreferenceCustomListAdapter's
                                    // static getData at click time, not from this dialog's
                                    // ListView. It is added as "selectedposition" only when a
                                    // receiver exists.
                                    data.putInt("selectedposition",PreferenceCustomListAdapter.getData());
                                    receiver.send(AppConstants.POSITIVE_BUTTON_CLICKED, data);
                                }
                                if (isAutoDismiss) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(negativeBtnText)) {
                        builder.setNegativeButton(negativeBtnText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (receiver != null) {
                                            receiver.send(AppConstants.NEGATIVE_BUTTON_CLICKED, data);
                                        }
                                        if (isAutoDismiss) {
                                            dialog.dismiss();
                                        }

                                    }
                                });
                    }
                    if (!TextUtils.isEmpty(neutralBtnText)) {
                        builder.setNeutralButton(neutralBtnText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (receiver != null) {
                                            receiver.send(AppConstants.NEUTRAL_BUTTON_CLICKED, data);
                                        }
                                        if (isAutoDismiss) {
                                            dialog.dismiss();
                                        }

                                    }
                                });
                    }
                    mAlertDialog = builder.create();
                    // Touching outside always cancels here; unlike the default alert, no
                    // isOutsideCancellable argument is read.
                    mAlertDialog.setCanceledOnTouchOutside(true);
                    mAlertDialog.setCancelable(isCancellable);
                    // Back handling matches the default alert: it is reported and consumed only
                    // when a receiver is present.
                    mAlertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if(receiver != null){
                                    receiver.send(AppConstants.CANCEL_CLICKED, data);
                                    return true;

                                }

                            }
                            return false;
                        }
                    });
                    return mAlertDialog;
                } catch (Exception e) {
                    MsvLog.e("FiOS",e);
                }
                // on failure, falls through to the progress dialog

            case AppConstants.PROGRESS_DIALOG_DEFAULT: {
                final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                final Bundle data = new Bundle();
                data.putInt("dialogId", AppConstants.PROGRESS_DIALOG_DEFAULT);
                final String message = getArguments().getString("message");
                String title = getArguments().getString("title");
                final boolean isCancellable = getArguments().getBoolean("isCancellable", true);
                final boolean isIndeterminate = getArguments().getBoolean("isIndeterminate", true);
                final boolean isOutsideCancellable = getArguments().getBoolean("isOutsideCancellable", false);
                data.putInt("subDialogId", getArguments().getInt("subDialogId", 0));
                // Any earlier dialog of this kind is closed and dropped first, so only the newest
                // one is tracked and the static helpers act on it.
                if (mProgressDialog != null) {
                    if(mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                mProgressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                // The title is upper-cased before display: for example "loading" is shown as
                // "LOADING". An empty or null title leaves the dialog without one.
                if (!TextUtils.isEmpty(title)) {
                    title = title.toUpperCase();
                    mProgressDialog.setTitle(title);
                }

                if (!TextUtils.isEmpty(message))
                    mProgressDialog.setMessage(message);
                mProgressDialog.setCancelable(isCancellable);
                // isIndeterminate defaults to true, giving a spinner with no numeric progress
                // unless the caller turns it off.
                mProgressDialog.setIndeterminate(isIndeterminate);
                mProgressDialog.setCanceledOnTouchOutside(isOutsideCancellable);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (receiver != null) {
                            receiver.send(AppConstants.CANCEL_CLICKED, data);
                        }
                    }
                });
                // Search is always swallowed. When a receiver exists, Back is reported as
                // CANCEL_CLICKED. Back is then consumed when the dialog is not cancellable, so it
                // cannot close the dialog, or passed on with false so normal cancel handling runs.
                mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (receiver != null) {
                                receiver.send(AppConstants.CANCEL_CLICKED, data);
                            }
                            if (isCancellable) {
                                return false;
                            } else {
                                return true;
                            }

                        }
                        return false;

                    }
                });
                dialog = mProgressDialog;
                break;
            }

            // Custom popup for the literal dialogId 3, using the msv_device_popup_dlg layout. It
            // requires a non-null resultReceiver, because both buttons call send on it directly.
            // Both buttons dismiss the fragment itself, which also removes it from the
            // FragmentManager.
            case 3: {
                try{
                    String title = getArguments().getString("title");
                    String desc = getArguments().getString("desc");
                    String txtOnBtn = getArguments().getString("txtOnBtn");
                    final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                    FiOSAlertDialog dialog1 = new FiOSAlertDialog(getActivity());
                    // The title bar is turned off before setContentView, because window features
                    // must be requested before any content is set.
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.msv_device_popup_dlg);
                    dialog1.setCancelable(true);
                    dialog = dialog1;
                    // A non-empty title is upper-cased. A null title or desc leaves its TextView
                    // empty, since setText treats null as empty text.
                    if(!TextUtils.isEmpty(title)){
                        title = title.toUpperCase();
                    }
                    ((TextView) dialog.findViewById(R.id.title)).setText(title);
                    ((TextView) dialog.findViewById(R.id.desc)).setText(desc);
                    final Bundle data = new Bundle();
                    data.putInt("dialogId", 3);
                    Button btn_mgn = (Button) dialog.findViewById(R.id.btn_mgn);
                    btn_mgn.setText(txtOnBtn);
                    btn_mgn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            receiver.send(101, data);
                            FiOSDialogFragment.this.dismiss();
                        }
                    });

                    ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            receiver.send(102, data);
                            FiOSDialogFragment.this.dismiss();
                        }
                    });
                    dialog.show();
                }catch (Exception e) {
                    MsvLog.e("FiOS",e);
                    return null;
                }
                break;
            }

            // Same construction as the default progress dialog, but held in mProgressDialogFav and
            // tagged PROGRESS_DIALOG_FAV_DEFAULT. It can therefore be shown, queried and dismissed
            // independently of the other progress kinds.
            case AppConstants.PROGRESS_DIALOG_FAV_DEFAULT: {
                final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                final Bundle data = new Bundle();
                data.putInt("dialogId", AppConstants.PROGRESS_DIALOG_FAV_DEFAULT);
                final String message = getArguments().getString("message");
                String title = getArguments().getString("title");
                final boolean isCancellable = getArguments().getBoolean("isCancellable", true);
                final boolean isIndeterminate = getArguments().getBoolean("isIndeterminate", true);
                final boolean isOutsideCancellable = getArguments().getBoolean("isOutsideCancellable", false);
                data.putInt("subDialogId", getArguments().getInt("subDialogId", 0));
                // Replaces only this kind's previous dialog; progress dialogs of other kinds stay
                // as they are.
                if (mProgressDialogFav != null) {
                    if(mProgressDialogFav.isShowing()) {
                        mProgressDialogFav.dismiss();
                    }
                    mProgressDialogFav = null;
                }
                mProgressDialogFav = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                if (!TextUtils.isEmpty(title)) {
                    title = title.toUpperCase();
                    mProgressDialogFav.setTitle(title);
                }

                if (!TextUtils.isEmpty(message))
                    mProgressDialogFav.setMessage(message);
                mProgressDialogFav.setCancelable(isCancellable);
                mProgressDialogFav.setIndeterminate(isIndeterminate);
                mProgressDialogFav.setCanceledOnTouchOutside(isOutsideCancellable);
                mProgressDialogFav.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (receiver != null) {
                            receiver.send(AppConstants.CANCEL_CLICKED, data);
                        }
                    }
                });
                // Search and Back are handled exactly as in the default progress case, with the
                // bundle tagged by this kind's id.
                mProgressDialogFav.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (receiver != null) {
                                receiver.send(AppConstants.CANCEL_CLICKED, data);
                            }
                            if (isCancellable) {
                                return false;
                            } else {
                                return true;
                            }

                        }
                        return false;

                    }
                });
                dialog = mProgressDialogFav;
                break;
            }

            // Progress dialog for the ALL_CHANNEL_DIALOG id, held in mProgressDialogAllChannels.
            // Titles are upper-cased, and cancel and Back rules are the same as in the other
            // progress cases.
            case AppConstants.ALL_CHANNEL_DIALOG: {
                final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                final Bundle data = new Bundle();
                data.putInt("dialogId", AppConstants.ALL_CHANNEL_DIALOG);
                final String message = getArguments().getString("message");
                String title = getArguments().getString("title");
                final boolean isCancellable = getArguments().getBoolean("isCancellable", true);
                final boolean isIndeterminate = getArguments().getBoolean("isIndeterminate", true);
                final boolean isOutsideCancellable = getArguments().getBoolean("isOutsideCancellable", false);
                data.putInt("subDialogId", getArguments().getInt("subDialogId", 0));
                // The previous all-channels dialog is closed first, so a repeated request shows a
                // fresh one instead of stacking two.
                if (mProgressDialogAllChannels != null) {
                    if(mProgressDialogAllChannels.isShowing())
                        mProgressDialogAllChannels.dismiss();
                    mProgressDialogAllChannels = null;
                }
                mProgressDialogAllChannels = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                if (!TextUtils.isEmpty(title)) {
                    title = title.toUpperCase();
                    mProgressDialogAllChannels.setTitle(title);
                }

                if (!TextUtils.isEmpty(message))
                    mProgressDialogAllChannels.setMessage(message);
                mProgressDialogAllChannels.setCancelable(isCancellable);
                mProgressDialogAllChannels.setIndeterminate(isIndeterminate);
                mProgressDialogAllChannels.setCanceledOnTouchOutside(isOutsideCancellable);
                mProgressDialogAllChannels.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (receiver != null) {
                            receiver.send(AppConstants.CANCEL_CLICKED, data);
                        }
                    }
                });
                mProgressDialogAllChannels.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (receiver != null) {
                                receiver.send(AppConstants.CANCEL_CLICKED, data);
                            }
                            if (isCancellable) {
                                return false;
                            } else {
                                return true;
                            }

                        }
                        return false;

                    }
                });
                dialog = mProgressDialogAllChannels;
                break;
            }

            // Progress dialog for PROGRESS_DIALOG_LIVETV, held in mProgressDialogLiveTV.
            // dismissProgressDialog(PROGRESS_DIALOG_LIVETV) closes it without touching the other
            // progress slots.
            case AppConstants.PROGRESS_DIALOG_LIVETV: {
                final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                final Bundle data = new Bundle();
                data.putInt("dialogId", AppConstants.PROGRESS_DIALOG_LIVETV);
                final String message = getArguments().getString("message");
                String title = getArguments().getString("title");
                final boolean isCancellable = getArguments().getBoolean("isCancellable", true);
                final boolean isIndeterminate = getArguments().getBoolean("isIndeterminate", true);
                final boolean isOutsideCancellable = getArguments().getBoolean("isOutsideCancellable", false);
                data.putInt("subDialogId", getArguments().getInt("subDialogId", 0));
                if (mProgressDialogLiveTV != null) {
                    if(mProgressDialogLiveTV.isShowing())
                        mProgressDialogLiveTV.dismiss();
                    mProgressDialogLiveTV = null;
                }
                mProgressDialogLiveTV = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                if (!TextUtils.isEmpty(title)) {
                    title = title.toUpperCase();
                    mProgressDialogLiveTV.setTitle(title);
                }

                if (!TextUtils.isEmpty(message))
                    mProgressDialogLiveTV.setMessage(message);
                mProgressDialogLiveTV.setCancelable(isCancellable);
                mProgressDialogLiveTV.setIndeterminate(isIndeterminate);
                mProgressDialogLiveTV.setCanceledOnTouchOutside(isOutsideCancellable);
                mProgressDialogLiveTV.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (receiver != null) {
                            receiver.send(AppConstants.CANCEL_CLICKED, data);
                        }
                    }
                });
                mProgressDialogLiveTV.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        }
                        // When not cancellable, Back is still reported to the receiver but
                        // consumed, so the spinner stays until dismissProgressDialog is called for
                        // this kind.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (receiver != null) {
                                receiver.send(AppConstants.CANCEL_CLICKED, data);
                            }
                            if (isCancellable) {
                                return false;
                            } else {
                                return true;
                            }

                        }
                        return false;

                    }
                });
                dialog = mProgressDialogLiveTV;
                break;
            }

            /*
                    mSSOAlertDialog is used for SSO sign in
             */
            case AppConstants.SSO_LOGIN_DIALOG: {
                // Sign-in form inflated from sso_passwd. Its two link TextViews and the sign-in
                // button are wired up below before the view is handed to the builder.
                LayoutInflater factory = LayoutInflater.from(getActivity());
                final View passWdView = factory.inflate(
                        R.layout.sso_passwd, null);
                TextView alertTv1 = (TextView) passWdView
                        .findViewById(R.id.link);
                // Each link is built as an HTML anchor whose target comes from a bootstrap
                // property ("SSO_FORGOT_LINK", then "SSO_NEW_USER_REG" below) and whose text comes
                // from a string resource.
                alertTv1.setText(Html.fromHtml("<a href='"+CommonUtils.getBootStrapPropertyValue(
                        getActivity()
                                .getApplicationContext(),
                        "SSO_FORGOT_LINK") + "'>"
                        + getString(R.string.forgot_login)
                        + "</a>"));
                // LinkMovementMethod makes the anchor in this TextView respond to taps; without it
                // the link would render but not open.
                alertTv1.setMovementMethod(LinkMovementMethod.getInstance());

                TextView regLink = (TextView) passWdView
                        .findViewById(R.id.register_link);
                regLink.setText(Html.fromHtml("<a href='"
                        + CommonUtils.getBootStrapPropertyValue(
                        getActivity().getApplicationContext(),
                        "SSO_NEW_USER_REG") + "'>"
                        + getString(R.string.register_now)
                        + "</a>"));
                regLink.setMovementMethod(LinkMovementMethod.getInstance());

                final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                final Bundle data = new Bundle();
                data.putInt("dialogId", AppConstants.SSO_LOGIN_DIALOG);
                // Sign-in is a button inside the content view, not a builder button, so tapping it
                // does not close the dialog. The dialog stays open until dismissed elsewhere, for
                // example by dismissAlertDialog(SSO_LOGIN_DIALOG).
                Button sSObtn = (Button) passWdView.findViewById(R.id.signIn);
                FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity()).setTitle("My Acme Sign In");
                builder.setContentView(passWdView);
                sSObtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        TextView username = (TextView) passWdView.findViewById(R.id.sso_username);
                        EditText passwd = (EditText) passWdView.findViewById(R.id.sso_password);
                        CheckBox rememberUser = (CheckBox) passWdView.findViewById(R.id.check_remember_user_id);

                        // Enter on the password field hides the soft keyboard. Returning false
                        // leaves the editor's normal action handling in place.
                        passwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                            @Override
                            public boolean onEditorAction(TextView v,
                                    int actionId, KeyEvent event) {
                                if (event != null
                                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                    InputMethodManager imm = (InputMethodManager) getActivity()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(
                                            v.getApplicationWindowToken(), 0);
                                }
                                return false;
                            }
                        });

                        // Closes the soft keyboard that belongs to the password field's window
                        // before the credentials are sent.
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                passwd.getWindowToken(), 0);
                        // Username and password are trimmed, so " user1 " is sent as "user1". The
                        // same bundle is reused, so each tap overwrites the values from the
                        // previous tap.
                        data.putString("username", username.getText()
                                .toString().trim());
                        data.putString("password", passwd.getText()
                                .toString().trim());
                        // "rememberId" reflects the checkbox state at the moment of the tap.
                        data.putBoolean("rememberId", rememberUser.isChecked());

                        if (receiver != null) {
                            receiver.send(AppConstants.POSITIVE_BUTTON_CLICKED, data);
                        }
                    }
                });

                mSSOAlertDialog = builder.create();
                mSSOAlertDialog.setCanceledOnTouchOutside(false);
                // Back calls Session.logoutAndLogin with the fragment's context, dismisses the
                // fragment, and returns false, so the dialog's normal Back handling still runs.
                // Search is consumed.
                mSSOAlertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Session.logoutAndLogin(getContext());
                            dismiss();

                        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        }
                        return false;

                    }
                });
                dialog = mSSOAlertDialog;
                break;
            }

            // Confirmation built from delete_recordng_confirmation, with the title and message
            // arguments placed in its header and subtitle. Results carry dialogId 4.
            case AppConstants.DELETE_RECORDING_DIALOG: {
                String title = getArguments().getString("title");
                String message = getArguments().getString("message");
                LayoutInflater factory = LayoutInflater.from(getActivity());
                final View passWdView = factory.inflate(
                        R.layout.delete_recordng_confirmation, null);
                Button yesBtn = (Button) passWdView.findViewById(R.id.ok_btn);
                Button noBtn = (Button) passWdView.findViewById(R.id.cancel_btn);
                TextView deleteRecHdr = (TextView) passWdView
                        .findViewById(R.id.deleterecording_title);
                TextView deleteRecMsg = (TextView) passWdView
                        .findViewById(R.id.deleterecording_subtitle);
                deleteRecHdr.setText(title);
                deleteRecMsg.setText(message);
                final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                final Bundle data = new Bundle();
                data.putInt("dialogId", 4);
                FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
                // The builder gets no title or buttons. The inflated layout is set as the dialog's
                // content after create, so its own buttons are the only controls.
                mSSOAlertDialog = builder.create();
                mSSOAlertDialog.setContentView(passWdView);
                yesBtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Both buttons send and dismiss only when a receiver exists. Without one,
                        // a tap does nothing and the dialog stays open.
                        if (receiver != null) {
                            receiver.send(AppConstants.POSITIVE_BUTTON_CLICKED, data);
                            dismiss();
                        }
                    }
                });
                noBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (receiver != null) {
                            receiver.send(AppConstants.NEGATIVE_BUTTON_CLICKED, data);
                            dismiss();
                        }
                    }
                });
                dialog = mSSOAlertDialog;
                break;
            }


            // Radio list of the entries from the application's getStbList, with the argument "pos"
            // as the initially checked row. It is built with the platform AlertDialog.Builder
            // rather than the app's own builder.
            case AppConstants.REMOTE_ALERT_DIALOG: {
                try {
                    String title = getArguments().getString("title");
                    String positiveBtnText = getArguments().getString("positiveBtnText");
                    String negativeBtnText = getArguments().getString("negativeBtnText");
                    String neutralBtnText = getArguments().getString("neutralBtnText");
                    int selectedPosition = getArguments().getInt("pos");
                    final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                    final Bundle data = new Bundle();
                    data.putInt("dialogId", AppConstants.REMOTE_ALERT_DIALOG);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    if (!TextUtils.isEmpty(title)) {
                        // A non-empty title is upper-cased, as in the progress cases.
                        title = title.toUpperCase();
                        builder.setTitle(title);
                    }
                    // The list is copied into an array for setSingleChoiceItems. An empty list
                    // gives a dialog with no rows, leaving only the buttons.
                    List<String> deviceUUIDList = FiosTVApplication.getAppInstance().getStbList();
                    int length = deviceUUIDList.size();
                    String[] options = deviceUUIDList.toArray(new String[length]);
                    builder.setSingleChoiceItems(options, selectedPosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MsvLog.d("FiOS","inside radio Button Onclick");
                            if (receiver != null) {
                                // Reads the checked row from the dialog's ListView; after a tap
                                // this is the row just tapped. For example, tapping the third
                                // entry sends "position" 2 with SINGLE_CHOISE_SELECTED, and then
                                // the fragment dismisses.
                                ListView lw = ((AlertDialog)dialog).getListView();
                                int checkedItem = lw.getCheckedItemPosition();
                                data.putInt("position",checkedItem);
                                receiver.send(AppConstants.SINGLE_CHOISE_SELECTED, data);
                                 dismiss();
                            }
                        }
                    });
                    // Each button is added only for a non-empty label. Like the list, it dismisses
                    // the fragment only when a receiver is present.
                    if (!TextUtils.isEmpty(positiveBtnText)) {
                        builder.setPositiveButton(positiveBtnText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (receiver != null) {
                                            receiver.send(AppConstants.POSITIVE_BUTTON_CLICKED, data);
                                            dismiss();
                                        }
                                    }
                                });
                    }
                    if (!TextUtils.isEmpty(negativeBtnText)) {
                        builder.setNegativeButton(negativeBtnText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (receiver != null) {
                                            receiver.send(AppConstants.NEGATIVE_BUTTON_CLICKED, data);
                                            dismiss();
                                        }
                                    }
                                });
                    }
                    if (!TextUtils.isEmpty(neutralBtnText)) {
                        builder.setNeutralButton(neutralBtnText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (receiver != null) {
                                            receiver.send(AppConstants.NEUTRAL_BUTTON_CLICKED, data);
                                            dismiss();
                                        }
                                    }
                                });
                    }
                    mRemoteAlertDialog = builder.create();
                    mRemoteAlertDialog.setCanceledOnTouchOutside(false);
                    // Back is reported as CANCEL_CLICKED but never consumed, so normal Back
                    // handling follows.
                    mRemoteAlertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (receiver != null) {
                                    receiver.send(AppConstants.CANCEL_CLICKED, data);
                                }

                            }
                            return false;

                        }

                    });
                     return mRemoteAlertDialog;
                } catch (Exception e) {
                    MsvLog.e("FiOS",e);
                }
                // on failure, falls through to the delete series dialog
            }

            // Two tappable TextViews instead of buttons: the episode view sends 101 and the series
            // view sends 102, each tagged with dialogId 7, and then the fragment dismisses. It
            // requires a non-null resultReceiver, because send is called on it directly.
            case AppConstants.DELETE_SERIES: {
                final ResultReceiver receiver1 = getArguments().getParcelable("resultReceiver");
                final Bundle data1 = new Bundle();
                data1.putInt("dialogId", 7);
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                final View deleteView = layoutInflater.inflate(R.layout.delete_series, null);
                TextView deleteBtn = (TextView) deleteView.findViewById(R.id.txt_episode);
                TextView deleteSeriesBtn = (TextView) deleteView.findViewById(R.id.txt_series);
                deleteBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        receiver1.send(101, data1);
                        FiOSDialogFragment.this.dismiss();
                    }
                });
                deleteSeriesBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        receiver1.send(102, data1);
                        FiOSDialogFragment.this.dismiss();
                    }
                });
                // As in the delete-recording case, the layout is set on the created dialog and is
                // its only content.
                FiOSAlertDialog.Builder builder1 = new FiOSAlertDialog.Builder(getActivity());
                mSSOAlertDialog = builder1.create();
                mSSOAlertDialog.setContentView(deleteView);
                dialog = mSSOAlertDialog;
                break;
            }

            // Rating prompt with three buttons from rating_prompt_dialog. It cannot be dismissed
            // by touching outside, so only the buttons or Back close it.
            case AppConstants.RATING_PROMPT_DIALOG: {
                LayoutInflater factory = LayoutInflater.from(getActivity());
                final View passWdView = factory.inflate(
                        R.layout.rating_prompt_dialog, null);

                Button linkNowBtn = (Button) passWdView
                        .findViewById(R.id.btn_rateit_now);

                Button dismissBtn = (Button) passWdView
                        .findViewById(R.id.btn_remind_me_later);

                Button dismissForeverBtn = (Button) passWdView
                        .findViewById(R.id.btn_no_thanks);
                FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
                mSSOAlertDialog = builder.create();
                mSSOAlertDialog.setContentView(passWdView);
                mSSOAlertDialog.setCanceledOnTouchOutside(false);
                linkNowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the store page with ACTION_VIEW. AppUtils.isAmazonBuild chooses
                        // between two store URL string resources, so each build type opens its own
                        // listing.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        if(AppUtils.isAmazonBuild(FiosTVApplication.getAppContext())){
                            intent.setData(Uri
                                    .parse(getResources().getString(R.string.amazon_app_store_url)));
                        }else{
                            intent.setData(Uri
                                    .parse(getResources().getString(R.string.google_play_url)));
                        }
                        startActivity(intent);
                        dismiss();
                    }
                });
                // The later button starts a new session, zeroes the per-session live TV and DVR
                // counts, and resets both ReviewSolicitor counters before dismissing.
                dismissBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.setNewSession(true);
                        CommonUtils.setLiveTvPlayInSingleSession(0);
                        CommonUtils.setDVRRecordingInSingleSession(0);
                        ReviewSolicitor.getInstance().resetLiveStreamingCounter();
                        ReviewSolicitor.getInstance().resetDvrRecordingCounter();
                        dismiss();
                    }
                });
                // Records the opt-out through ReviewSolicitor.setNoThanksState(true, activity),
                // then dismisses.
                dismissForeverBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReviewSolicitor.getInstance().setNoThanksState(true,getActivity());
                        dismiss();
                    }
                });
                // Back resets only the two ReviewSolicitor counters, not the session values the
                // later button also sets. It returns false, so normal Back handling follows.
                mSSOAlertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            ReviewSolicitor.getInstance().resetLiveStreamingCounter();
                            ReviewSolicitor.getInstance().resetDvrRecordingCounter();

                        }
                        return false;

                    }
                });
                dialog = mSSOAlertDialog;
                break;
            }

            // Record-choice list with two fixed rows. Row 0 sends DVR_EPISODE_CLICKED and row 1
            // sends DVR_SERIES_CLICKED, each with a null bundle, so the receiver cannot read a
            // dialogId from resultData here. A resultReceiver argument is required.
            case AppConstants.DVR_MANAGER_POPUP: {
                try {
                    final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                    String[] options = {getActivity().getString(R.string.record_episode), getActivity().getString(R.string.record_series)};
                    FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.record_choose).toUpperCase());
                    builder.setItems(options, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog closes before the receiver is told, whichever row was
                            // tapped.
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    receiver.send(AppConstants.DVR_EPISODE_CLICKED, null);
                                    break;
                                case 1:
                                    receiver.send(AppConstants.DVR_SERIES_CLICKED, null);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).create();
                    // Stored in mAlertDialog, the same slot as the default alert, so
                    // dismissAlertDialog(ALERT_DIALOG_DEFAULT) closes this dialog if it was the
                    // last one built for that slot.
                    mAlertDialog = builder.create();
                    mAlertDialog.setCanceledOnTouchOutside(false);
                    mAlertDialog.setCancelable(true);
                    dialog = mAlertDialog;
                } catch (Exception e) {
                    MsvLog.e("FiOS",e);
                    return null;
                }
                break;
            }

            // Prompt from uv_prompt_dialog: the title is plain text, the message is rendered from
            // HTML, and an icon is shown only for a positive drawableID.
            case AppConstants.UV_PROMPT_DIALOG: {
                String title = getArguments().getString("title");
                String message = getArguments().getString("message");
                int drawableID = getArguments().getInt("drawableID", 0);
                final boolean isCancellable = getArguments().getBoolean("isCancellable", true);
                LayoutInflater factory = LayoutInflater.from(getActivity());
                final View promptView = factory.inflate(R.layout.uv_prompt_dialog, null);
                ImageView promptIcon = (ImageView) promptView.findViewById(R.id.uv_icon);
                TextView promptTitle = (TextView) promptView.findViewById(R.id.uv_title);
                TextView promptMessage = (TextView) promptView.findViewById(R.id.uv_prompt_message_text);
                Button linkNowBtn = (Button) promptView.findViewById(R.id.btn_link_now);
                Button dismissBtn = (Button) promptView.findViewById(R.id.btn_dismiss);
                promptTitle.setText(title);
                // The message is parsed as HTML, so "<b>Link</b> now" shows bold text. Any anchors
                // in it open on tap through LinkMovementMethod.
                promptMessage.setText(Html.fromHtml(message));
                promptMessage.setMovementMethod(LinkMovementMethod.getInstance());
                if (drawableID > 0)
                    promptIcon.setImageDrawable(getResources().getDrawable(drawableID));
                final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                final Bundle data = new Bundle();
                data.putInt("dialogId", AppConstants.UV_PROMPT_DIALOG);
                // Link now requires a receiver and sends POSITIVE_BUTTON_CLICKED before
                // dismissing. The dismiss button closes the prompt without reporting anything.
                linkNowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiver.send(AppConstants.POSITIVE_BUTTON_CLICKED, data);
                        FiOSDialogFragment.this.dismiss();
                    }
                });
                dismissBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FiOSDialogFragment.this.dismiss();
                    }
                });
                FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
                mSSOAlertDialog = builder.create();
                mSSOAlertDialog.setContentView(promptView);
                mSSOAlertDialog.setCanceledOnTouchOutside(false);
                mSSOAlertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // Back is consumed when isCancellable is false, so Back cannot close the
                        // prompt. Otherwise, false lets normal Back handling run.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return !isCancellable;
                        }
                        return false;
                    }
                });
                dialog = mSSOAlertDialog;
                break;
            }

            // Feedback input inflated through data binding. The binding gives typed access to the
            // userFeedback field and the sendButton used below.
            case AppConstants.FEEDBACK_DIALOG: {
                DialogFeedbackInputBinding dialogFeedbackInputBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),R.layout.dialog_feedback_input,
                        null, false);
                // The raw input type is plain text, and the IME gets a Done label while its
                // options are set to IME_ACTION_NONE.
                dialogFeedbackInputBinding.userFeedback.setRawInputType(InputType.TYPE_CLASS_TEXT);
                dialogFeedbackInputBinding.userFeedback.setImeActionLabel(getResources().getString(R.string.done), EditorInfo.IME_ACTION_DONE);
                dialogFeedbackInputBinding.userFeedback.setImeOptions(EditorInfo.IME_ACTION_NONE);
                dialogFeedbackInputBinding.userFeedback.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // An Enter key event arrives here as IME_NULL with a non-null event. On
                        // key-down, a newline is appended and the event is consumed, so Enter
                        // inserts a line break instead of submitting. Key-up, a null event and all
                        // other actions return false.
                        if (event == null)
                            return false;
                        if (actionId == EditorInfo.IME_NULL) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                v.append("\n");
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                });

                final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                // This bundle gets no dialogId. It only holds the text under the key "feedabck",
                // and only when the text is non-empty, so an empty submission arrives as an empty
                // bundle.
                final Bundle data = new Bundle();
                dialogFeedbackInputBinding.sendButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String feedback = dialogFeedbackInputBinding.userFeedback.getText().toString();
                        if (!StringUtils.isEmpty(feedback)) {
                            data.putString("feedabck", feedback);
                        }
                        if (receiver != null) {
                            receiver.send(AppConstants.POSITIVE_BUTTON_CLICKED, data);
                        }
                        // Dismisses even without a receiver, so the dialog always closes on send.
                        dismiss();
                    }
                });
                FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity()).setTitle("Get Help");
                builder.setContentView(dialogFeedbackInputBinding.getRoot());
                mFeedbackDialog = builder.create();
                mFeedbackDialog.setCanceledOnTouchOutside(false);
                mFeedbackDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // Back dismisses the fragment directly and returns false.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dismiss();
                        }
                        return false;

                    }
                });
                dialog = mFeedbackDialog;
                break;
            }

            // Reuses the delete-recording confirmation layout, with the yes and no labels replaced
            // by series_dialog_yes and series_dialog_no. Results carry dialogId 4, the same value
            // the delete-recording case sends.
            case AppConstants.CANCEL_SERIES_DIALOG: {
                String title = getArguments().getString("title");
                String message = getArguments().getString("message");
                LayoutInflater factory = LayoutInflater.from(getActivity());
                final View seriesView = factory.inflate(
                        R.layout.delete_recordng_confirmation, null);
                Button yesBtn = (Button) seriesView.findViewById(R.id.ok_btn);
                yesBtn.setText(getActivity().getResources().getString(R.string.series_dialog_yes));
                Button noBtn = (Button) seriesView.findViewById(R.id.cancel_btn);
                noBtn.setText(getActivity().getResources().getString(R.string.series_dialog_no));
                TextView seriesHdr = (TextView) seriesView
                        .findViewById(R.id.deleterecording_title);
                TextView seriesMsg = (TextView) seriesView
                        .findViewById(R.id.deleterecording_subtitle);
                seriesHdr.setText(title);
                seriesMsg.setText(message);
                final ResultReceiver receiver = getArguments().getParcelable("resultReceiver");
                final Bundle data = new Bundle();
                data.putInt("dialogId", 4);
                FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
                mSSOAlertDialog = builder.create();
                mSSOAlertDialog.setContentView(seriesView);
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the delete-recording case, taps report and dismiss only when a
                        // receiver exists.
                        if (receiver != null) {
                            receiver.send(AppConstants.POSITIVE_BUTTON_CLICKED, data);
                            dismiss();
                        }
                    }
                });
                noBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (receiver != null) {
                            receiver.send(AppConstants.NEGATIVE_BUTTON_CLICKED, data);
                            dismiss();
                        }
                    }
                });
                dialog = mSSOAlertDialog;
                break;
            }

            default:
                break;
        }

        return dialog;
    }

    /**
     * Wraps show so that a failed commit is logged instead of propagating. An example is the
     * IllegalStateException FragmentManager throws once the activity's state is saved. In that
     * case the dialog is simply not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            MsvLog.e("FiOS",e);
        }
    }

    /**
     * Closes the stored progress dialog of the given kind and clears its static slot, so a later
     * isProgressDialogVisible returns false. Ids without a progress slot are ignored. Exceptions
     * from dismiss, such as a window that is no longer attached, are logged.
     */
    public static void dismissProgressDialog(int dialogId) {
        try {
            switch (dialogId) {

                case AppConstants.PROGRESS_DIALOG_DEFAULT:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    break;


                case AppConstants.PROGRESS_DIALOG_FAV_DEFAULT:
                    if (mProgressDialogFav != null) {
                        mProgressDialogFav.dismiss();
                        mProgressDialogFav = null;
                    }
                    break;

                case AppConstants.ALL_CHANNEL_DIALOG:
                    if (mProgressDialogAllChannels != null) {
                        mProgressDialogAllChannels.dismiss();
                        mProgressDialogAllChannels = null;
                    }
                    break;

                case AppConstants.PROGRESS_DIALOG_LIVETV:
                    if (mProgressDialogLiveTV != null) {
                        mProgressDialogLiveTV.dismiss();
                        mProgressDialogLiveTV = null;
                    }
                    break;

            }
        } catch (Exception e) {
            MsvLog.e("FiOS",e);
        }
    }

    /**
     * True only when the slot for that kind holds a dialog that is currently showing. An unknown
     * id, an empty slot or an exception all give false.
     */
    public static boolean isProgressDialogVisible(int dialogId) {
        try {
            switch (dialogId) {

                case AppConstants.PROGRESS_DIALOG_DEFAULT:
                    if (mProgressDialog != null) {
                        return mProgressDialog.isShowing();
                    }
                    break;

                case AppConstants.PROGRESS_DIALOG_FAV_DEFAULT:
                    if (mProgressDialogFav != null) {
                        return mProgressDialogFav.isShowing();
                    }
                    break;

                case AppConstants.ALL_CHANNEL_DIALOG:
                    if (mProgressDialogAllChannels != null) {
                        return mProgressDialogAllChannels.isShowing();
                    }
                    break;

                case AppConstants.PROGRESS_DIALOG_LIVETV:
                    if (mProgressDialogLiveTV != null) {
                        return mProgressDialogLiveTV.isShowing();
                    }
                    break;
            }
        } catch (Exception e) {
            MsvLog.e("FiOS",e);
        }
        return false;
    }

    /**
     * SSO_LOGIN_DIALOG and RATING_PROMPT_DIALOG both close mSSOAlertDialog, so either id closes
     * whichever of the six cases sharing that slot was built last. Ids outside these four cases,
     * such as the progress or feedback kinds, are ignored.
     */
    public static void dismissAlertDialog(int dialogId) {
        try {
            switch (dialogId) {
                case AppConstants.ALERT_DIALOG_DEFAULT:
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                    break;
                case AppConstants.REMOTE_ALERT_DIALOG:
                    if (mRemoteAlertDialog != null) {
                        mRemoteAlertDialog.dismiss();
                        mRemoteAlertDialog = null;
                    }
                    break;
                case AppConstants.SSO_LOGIN_DIALOG:
                    if (mSSOAlertDialog != null) {
                        mSSOAlertDialog.dismiss();
                        mSSOAlertDialog = null;
                    }
                    break;
                case AppConstants.RATING_PROMPT_DIALOG:
                    if (mSSOAlertDialog != null) {
                        mSSOAlertDialog.dismiss();
                        mSSOAlertDialog = null;
                    }
                    break;

            }
        } catch (Exception e) {
            MsvLog.e("FiOS",e);
        }
    }

    /**
     * Maps ids to slots the same way dismissAlertDialog does, so ALERT_DIALOG_DEFAULT also reports
     * a single-choice or record-choice dialog stored in mAlertDialog. It returns false for
     * unmapped ids, empty slots or exceptions.
     */
    public static boolean isAlertDialogVisible(int dialogId) {
        try {
            switch (dialogId) {
                case AppConstants.ALERT_DIALOG_DEFAULT:
                    if (mAlertDialog != null) {
                        return mAlertDialog.isShowing();
                    }
                    break;

                case AppConstants.REMOTE_ALERT_DIALOG:
                    if (mRemoteAlertDialog != null) {
                        return mRemoteAlertDialog.isShowing();
                    }
                    break;

                case AppConstants.SSO_LOGIN_DIALOG:
                    if (mSSOAlertDialog != null) {
                        return mSSOAlertDialog.isShowing();
                    }
                    break;
                case AppConstants.RATING_PROMPT_DIALOG:
                    if (mSSOAlertDialog != null) {
                        return mSSOAlertDialog.isShowing();
                    }
                    break;
            }
        } catch (Exception e) {
            MsvLog.e("FiOS",e);
        }
        return false;
    }


}
