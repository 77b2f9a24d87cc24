/*
 * Builds an AlertDialog inside a DialogFragment from values stored in the fragment's arguments.
 * The nested Builder writes the title, message, button labels, style, layout, cancelable flag and
 * a dialog id into an args Bundle under prefixed keys. onCreate reads them back into fields, and
 * onCreateDialog turns them into an AlertDialog through getDefaultBuilder before formatDialog
 * restyles it. Button clicks, dismiss and cancel are forwarded to whichever listener interfaces
 * the host implements, as picked up in onAttach. A result Bundle survives recreation through
 * onSaveInstanceState and onCreate.
 */
package com.jalrotor.tve.screens.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.jalrotor.appcollection.R;

public class GenericDialogFragment extends DialogFragment {
    public static final String TAG = "GenericDialogFragment";

    /**
     * Each key is the tag plus a numbered suffix; for example, ARG_TITLE is
     * "GenericDialogFragmentparam1". The keys are protected so subclasses can read the same
     * arguments.
     */
    protected static final String ARG_DIALOG_ID = TAG + "param0";
    protected static final String ARG_TITLE = TAG + "param1";
    protected static final String ARG_MESSAGE = TAG + "param2";
    protected static final String ARG_BTN_TEXT_POS = TAG + "param3";
    protected static final String ARG_BTN_TEXT_NEG = TAG + "param4";
    protected static final String ARG_BTN_TEXT_NEU = TAG + "param5";
    protected static final String ARG_STYLE_ID = TAG + "param6";
    protected static final String ARG_LAYOUT_ID = TAG + "param7";
    protected static final String ARG_CANCELABLE = TAG + "param8";

    protected static final String STATE_KEY_RESULT_DATA = TAG + "param8";

    /**
     * 1001 lies outside the platform's button constants, which are negative, so it cannot be
     * mistaken for one of them in OnClickListener's which argument.
     */
    public static final int BUTTON_CONTENT = 1001;
    public static final int BUTTON_NEGATIVE = Dialog.BUTTON_NEGATIVE;
    public static final int BUTTON_POSITIVE = Dialog.BUTTON_POSITIVE;
    public static final int BUTTON_NEUTRAL = Dialog.BUTTON_NEUTRAL;

    /**
     * These are filled only by onAttach from the host, never by the Builder; a null listener means
     * that event is not forwarded.
     */
    protected OnClickListener actionListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected DialogInterface.OnCancelListener cancelListener;

    protected String title;
    protected String message;
    /**
     * style and layout hold resource ids. layout stays -1 when none was given, and
     * getDefaultBuilder only inflates it when it is positive.
     */
    protected int style;
    protected int layout;

    protected String positiveButtonText;
    protected String negativeButtonText;
    protected String neutralButtonText;

    /**
     * This is the caller-chosen id from Builder.create(int), -1 from create(), or 0 when there are
     * no arguments. It lets one listener tell several dialogs apart through getDialogId.
     */
    protected int id;

    protected boolean cancelable;

    /**
     * Starts empty so getResult returns a bundle before any setResult call; setResult replaces it
     * wholesale rather than merging.
     */
    protected Bundle resultData = new Bundle();

    public interface OnClickListener {
        /**
         * which is one of the BUTTON_ constants, as passed by the AlertDialog's button click
         * listener.
         */
        void onClick(GenericDialogFragment dialog, int which);
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, only the default style is set. The texts stay null, so the dialog
        // shows no title, message or buttons, and id stays 0.
        if (args != null) {
            id = args.getInt(ARG_DIALOG_ID);
            title = getArgOrNull(args, ARG_TITLE);
            message = getArgOrNull(args, ARG_MESSAGE);

            // A missing style falls back to dialog_standard.
            style = args.getInt(ARG_STYLE_ID, R.style.dialog_standard);
            layout = args.getInt(ARG_LAYOUT_ID, -1);

            positiveButtonText = getArgOrNull(args, ARG_BTN_TEXT_POS);
            negativeButtonText = getArgOrNull(args, ARG_BTN_TEXT_NEG);
            neutralButtonText = getArgOrNull(args, ARG_BTN_TEXT_NEU);
        } else {
            style = R.style.dialog_standard;
        }

        // Restores the result saved by onSaveInstanceState after recreation. It goes through
        // setResult so subclass overrides of that method also run.
        if (savedInstanceState != null) {
            setResult(savedInstanceState.getBundle(STATE_KEY_RESULT_DATA));
        }
    }

    /**
     * Returns the text stored under key, or null when the bundle is null or lacks the key. Builder
     * setters store either a String or an int string resource id under the same key.
     */
    protected String getArgOrNull(Bundle inputArguments, String key) {
        String val = null;
        if (inputArguments != null && inputArguments.containsKey(key)) {
            // the value may be a string or a string resource id, so handle both cases.
            val = inputArguments.getString(key, null);
            // Bundle.getString returns the null default when the stored value is an int, so a
            // non-null raw value here means a resource id, which is resolved with getString. For
            // example, setTitle with a string resource id ends up as that string's text.
            if (val == null && inputArguments.get(key) != null) {
                int resId = inputArguments.getInt(key);
                val = getString(resId);
            }
        }
        return val;
    }

    @Override
    @CallSuper
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder is filled first; the created dialog then gets its show listener and custom
        // title before it is returned.
        AlertDialog.Builder alertDialogBuilder = getDefaultBuilder();
        AlertDialog dialog = alertDialogBuilder.create();
        return formatDialog(dialog);
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both onAttach overloads clear the listeners and then pick them again from the host. This
        // drops a listener from an earlier host when the fragment attaches to a new one.
        actionListener = null;
        dismissListener = null;
        cancelListener = null;

        if (activity instanceof GenericDialogFragment.OnClickListener) {
            actionListener = (GenericDialogFragment.OnClickListener) activity;
        }
        if (activity instanceof DialogInterface.OnDismissListener) {
            dismissListener = (DialogInterface.OnDismissListener) activity;
        }
        if (activity instanceof DialogInterface.OnCancelListener) {
            cancelListener = (DialogInterface.OnCancelListener) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        // Performs the same lookup as the Activity overload, but against the Context.
        super.onAttach(context);

        actionListener = null;
        dismissListener = null;
        cancelListener = null;

        if (context instanceof GenericDialogFragment.OnClickListener) {
            actionListener = (GenericDialogFragment.OnClickListener) context;
        }
        if (context instanceof DialogInterface.OnDismissListener) {
            dismissListener = (DialogInterface.OnDismissListener) context;
        }
        if (context instanceof DialogInterface.OnCancelListener) {
            cancelListener = (DialogInterface.OnCancelListener) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the result bundle so onCreate can restore it after the fragment is recreated.
        savedInstanceState.putBundle(STATE_KEY_RESULT_DATA, resultData);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The fragment's own handling runs first; then the host's cancel listener, if any,
        // receives the same DialogInterface. onDismiss follows the same order.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public Bundle getResult() {
        return resultData;
    }

    /**
     * Subclass overrides must call super so that resultData is actually replaced.
     */
    @CallSuper
    protected void setResult(Bundle result) {
        resultData = result;
    }

    public int getDialogId() {
        return id;
    }

    protected AlertDialog.Builder getBuilder() {
        // The dialog theme is applied by wrapping the activity context with style.
        return new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), style));
    }

    /**
     * Only values that were given are applied: null texts add no title, message or button. A
     * dialog built with only setMessage therefore has no buttons at all.
     */
    protected AlertDialog.Builder getDefaultBuilder() {
        AlertDialog.Builder alertDialogBuilder = getBuilder();

        if (title != null) {
            alertDialogBuilder.setTitle(title);
        }
        if (message != null) {
            alertDialogBuilder.setMessage(message);
        }
        if (layout > 0) {
            // Inflated with a null parent because the AlertDialog supplies the container.
            alertDialogBuilder.setView(getActivity().getLayoutInflater().inflate(layout, null));
        }

        // One listener serves all three buttons. which tells them apart, and it is handed to
        // actionListener together with this fragment.
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (actionListener != null) {
                    actionListener.onClick(GenericDialogFragment.this, which);
                }
            }
        };

        // Cancelable is set on both the builder and the fragment, because DialogFragment manages
        // cancelability of the dialog it hosts. Without the key, both keep their defaults.
        if (getArguments().containsKey(ARG_CANCELABLE)) {
            alertDialogBuilder.setCancelable(getArguments().getBoolean(ARG_CANCELABLE));
            setCancelable(getArguments().getBoolean(ARG_CANCELABLE));
        }

        if (dismissListener != null) {
            alertDialogBuilder.setOnDismissListener(dismissListener);
        }
        if (cancelListener != null) {
            alertDialogBuilder.setOnCancelListener(cancelListener);
        }

        if (positiveButtonText != null) {
            alertDialogBuilder.setPositiveButton(positiveButtonText, ocl);
        }
        if (negativeButtonText != null) {
            alertDialogBuilder.setNegativeButton(negativeButtonText, ocl);
        }
        if (neutralButtonText != null) {
            alertDialogBuilder.setNeutralButton(neutralButtonText, ocl);
        }

        return alertDialogBuilder;
    }

    protected AlertDialog formatDialog(final AlertDialog dialog) {
        // Button styling waits for the show listener because an AlertDialog's buttons only exist
        // once it has been shown; before that, getButton returns null.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // The same color goes to all three buttons; conditionButton skips any that are
                // missing or hidden.
                int fcRed = ContextCompat.getColor(getActivity(), R.color.frontier_red_primary);
                conditionButton(positiveButton, fcRed);
                conditionButton(negativeButton, fcRed);
                conditionButton(neutralButton, fcRed);
            }


        });


        // Replaces the builder's title with a centered TextView. Padding is in pixels, and the
        // size resource is applied as pixels, so the dimension is used as resolved. When title is
        // null, the view is still added but shows no text.
        TextView title = new TextView(dialog.getContext());
        title.setText(this.title);
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_large));
        title.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        title.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
        dialog.setCustomTitle(title);
        return dialog;
    }

    /**
     * Giving every visible button weight 1 and MATCH_PARENT width spreads them evenly across the
     * button row; for example, two visible buttons each take half. The cast expects the button's
     * layout params to be LinearLayout params.
     */
    private void conditionButton(Button button, int fcRed) {
        if (button == null || button.getVisibility() != View.VISIBLE) return;
        button.setTextColor(fcRed);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.weight = 1;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        button.setLayoutParams(params);
    }

    /**
     * Collects settings in args and only attaches them to the dialog in create; setters return
     * this for chaining. The int and String overloads of a setter write to the same key, so the
     * later call wins.
     */
    public static class Builder {
        protected GenericDialogFragment dialog;
        protected Bundle args;

        public Builder() {
            this.dialog = new GenericDialogFragment();
            this.args = new Bundle();
        }

        public Builder setTitle(@StringRes int title) {
            args.putInt(ARG_TITLE, title);
            return this;
        }

        public Builder setTitle(String title) {
            args.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            args.putInt(ARG_MESSAGE, message);
            return this;
        }

        public Builder setMessage(String message) {
            args.putString(ARG_MESSAGE, message);
            return this;
        }

        public Builder setStyle(@StyleRes int style) {
            args.putInt(ARG_STYLE_ID, style);
            return this;
        }

        public Builder setLayout(@LayoutRes int layout) {
            args.putInt(ARG_LAYOUT_ID, layout);
            return this;
        }

        public Builder setPositiveButtonText(@StringRes int string) {
            args.putInt(ARG_BTN_TEXT_POS, string);
            return this;
        }

        public Builder setPositiveButtonText(String string) {
            args.putString(ARG_BTN_TEXT_POS, string);
            return this;
        }

        public Builder setNegativeButtonText(@StringRes int string) {
            args.putInt(ARG_BTN_TEXT_NEG, string);
            return this;
        }

        public Builder setNegativeButtonText(String string) {
            args.putString(ARG_BTN_TEXT_NEG, string);
            return this;
        }

        public Builder setNeutralButtonText(@StringRes int string) {
            args.putInt(ARG_BTN_TEXT_NEU, string);
            return this;
        }

        public Builder setNeutralButtonText(String string) {
            args.putString(ARG_BTN_TEXT_NEU, string);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean(ARG_CANCELABLE, cancelable);
            return this;
        }

        /**
         * -1 marks a dialog created without an explicit id.
         */
        public GenericDialogFragment create() {
            return create(-1);
        }

        /**
         * Writes the id, attaches the arguments and returns the same instance every time, so
         * calling create twice gives back one fragment.
         */
        public GenericDialogFragment create(int id) {
            args.putInt(ARG_DIALOG_ID, id);
            this.dialog.setArguments(args);
            return dialog;
        }
    }

    /**
     * Needs an attached activity and a created dialog, since it uses the dialog window's token to
     * hide the soft keyboard.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
    }
}
