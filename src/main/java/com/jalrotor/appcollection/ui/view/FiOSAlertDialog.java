package com.jalrotor.appcollection.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;

/**
 * Utility class for construct alert dialogs.
 *
 */
public class FiOSAlertDialog extends Dialog {
    /**
     * The builder passes R.style.Dialog as the theme here.
     */
    public FiOSAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public FiOSAlertDialog(Context context) {
        super(context);
    }

    /**
     * The Builder class for FiOS alert dialog.
     */
    public static class Builder {
        /**
         * Collects texts, listeners and views, then inflates fios_alert_dialog in create(); a
         * builder keeps its state, so create() can be called more than once.
         */
        private Context mContext;
        private String mTitle;
        /**
         * -1 means no icon choice was made; setIcon(int) keeps the resource id, and 0 hides the
         * icon view in setUpTitle.
         */
        private int mIconId = -1;
        private Drawable mIcon;
        private String mMessage;
        private CharSequence[] mItems;
        private String[] mSingleChoiceItems;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        private String mNeutralButtonText;
        private View mContentView;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private OnClickListener neutralButtonClickListener;
        private OnClickListener mOnClickListener;
        private OnClickListener mOnSingleChoiceItemClickListener;
        private Button mNegativeButton;
        /**
         * Position checked when the single-choice list is built; not checked against the item
         * count.
         */
        private int pos;
        private ImageView mIconView;
        private TextView mTitleView;
        private View mCustomTitleView;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Set the Dialog message from String.
         *
         * @param message the message, may contain HTML
         * @return this builder
         */
        public Builder setMessage(final String message) {
            this.mMessage = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message the message resource id
         * @return this builder
         */
        public Builder setMessage(final int message) {
            // The cast fails if the resource is styled text rather than a plain String.
            this.mMessage = (String) mContext.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title the title resource id
         * @return this builder
         */
        public Builder setTitle(final int title) {
            this.mTitle = (String) mContext.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String; a non-empty title is upper-cased.
         *
         * @param title the title text
         * @return this builder
         */
        public Builder setTitle(final String title) {
            // Null or empty titles are stored unchanged, so no toUpperCase call runs on null.
            this.mTitle = TextUtils.isEmpty(title) ? title : title.toUpperCase();
            return this;
        }

        /**
         * Set a custom view to be used as the title of the Dialog, in place
         * of the title template.
         *
         * @param mCustomTitleView the title view
         * @return this builder
         */
        public Builder setCustomTitle(View mCustomTitleView) {
            this.mCustomTitleView = mCustomTitleView;
            return this;
        }

        /**
         * Set the title icon from resource; 0 hides the icon view.
         *
         * @param icon the drawable resource id
         * @return this builder
         */
        public Builder setIcon(final int icon) {
            // Setting 0 makes setUpTitle hide the icon view when a title is shown.
            this.mIconId = icon;
            return this;
        }

        /**
         * Clears the icon drawable; the given drawable is not used.
         *
         * @param icon ignored
         * @return this builder
         */
        public Builder setIcon(final Drawable icon) {
            this.mIcon = null;
            return this;
        }

        /**
         * The contents of the Dialog, used when no message is set.
         *
         * @param v the content view
         * @return this builder
         */
        public Builder setContentView(final View v) {
            this.mContentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener.
         *
         * @param positiveButtonText
         * @param listener
         * @return this builder
         */
        public Builder setPositiveButton(final int positiveButtonText, final OnClickListener listener) {
            this.mPositiveButtonText = (String) mContext.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener.
         *
         * @param positiveButtonText
         * @param listener
         * @return this builder
         */
        public Builder setPositiveButton(final String positiveButtonText, final OnClickListener listener) {
            this.mPositiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener.
         *
         * @param negativeButtonText
         * @param listener
         * @return this builder
         */
        public Builder setNegativeButton(final int negativeButtonText, final OnClickListener listener) {
            this.mNegativeButtonText = (String) mContext.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;

            return this;
        }

        /**
         * Set the negative button text and it's listener.
         *
         * @param negativeButtonText
         * @param listener
         * @return this builder
         */
        public Builder setNegativeButton(final String negativeButtonText, final OnClickListener listener) {
            this.mNegativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the neutral button resource and it's listener.
         *
         * @param neutralButtonText
         * @param listener
         * @return this builder
         */
        public Builder setNeutralButton(final int neutralButtonText, final OnClickListener listener) {
            this.mNeutralButtonText = (String) mContext.getText(neutralButtonText);
            this.neutralButtonClickListener = listener;
            return this;
        }

        /**
         * Set the neutral button text and it's listener.
         *
         * @param neutralButtonText
         * @param listener
         * @return this builder
         */
        public Builder setNeutralButton(final String neutralButtonText, final OnClickListener listener) {
            this.mNeutralButtonText = neutralButtonText;
            this.neutralButtonClickListener = listener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content,
         * you will be notified of the selected item via the supplied listener.
         *
         * @param items
         * @param listener
         * @return this builder
         */
        public Builder setItems(final CharSequence[] items, final OnClickListener listener) {
            // A non-empty item list hides the button panel, and a tap reports the index and then
            // dismisses the dialog.
            this.mItems = items;
            this.mOnClickListener = listener;
            return this;
        }

        /**
         * Set a single-choice list with the given item checked.
         *
         * @param items
         * @param choice the initially checked position
         * @param listener
         * @return this builder
         */
        public Builder setSingleChoiceItems(final String[] items, final int choice, final OnClickListener listener) {
            // Unlike setItems, a tap here reports the index but leaves the dialog open and the
            // buttons visible.
            this.mSingleChoiceItems = items;
            this.mOnSingleChoiceItemClickListener = listener;
            this.pos = choice;
            return this;
        }

        /**
         * Creates a {@link com.jalrotor.appcollection.ui.view.FiOSAlertDialog} with the arguments supplied to this
         * builder.
         *
         * @return the dialog
         */

        public FiOSAlertDialog create() {
            // Title goes first, then buttons, then content, because the item list step hides the
            // button panel that setUpButton showed.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FiOSAlertDialog dialog = new FiOSAlertDialog(mContext, R.style.Dialog);
            final View layout = inflater.inflate(R.layout.fios_alert_dialog, null);
            setUpTitle(layout);
            setUpButton(layout, dialog);

            setUpContent(layout, dialog);

            dialog.setContentView(layout);
            return dialog;
        }

        private void setUpTitle(View layout) {
            // set title and icon
            mIconView = (ImageView) layout.findViewById(R.id.icon);
            mTitleView = (TextView) layout.findViewById(R.id.title);
            // A custom title takes priority over both the title text and the icon.
            if (mCustomTitleView != null) {
                // Add the custom title view directly to the topPanel layout
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                final LinearLayout topPanel = (LinearLayout) layout.findViewById(R.id.topPanel);
                if (mCustomTitleView.getParent() != null) {
                    ((ViewGroup) mCustomTitleView.getParent()).removeView(mCustomTitleView);
                }
                topPanel.addView(mCustomTitleView, lp);

                // Hide the title template
                final View titleTemplate = layout.findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(mTitle)) {
                mTitleView.setText(mTitle);
                View titleDivider = layout.findViewById(R.id.view);
                if (titleDivider != null) {
                    titleDivider.setVisibility(View.VISIBLE);
                }
                // A positive icon id wins over a drawable, and a drawable wins over the hide rule
                // for id 0.
                if (mIconId > 0) {
                    mIconView.setImageResource(mIconId);
                    mIconView.setVisibility(View.VISIBLE);
                } else if (mIcon != null) {
                    mIconView.setImageDrawable(mIcon);
                    mIconView.setVisibility(View.VISIBLE);
                } else if (mIconId == 0) {
                    // No icon requested, hide the icon view
                    mIconView.setVisibility(View.GONE);
                }
            } else {
                // With no title text, the template and icon are both hidden.
                layout.findViewById(R.id.title_template).setVisibility(View.GONE);
                mIconView.setVisibility(View.GONE);
            }
        }

        private void setUpButton(View layout, final FiOSAlertDialog dialog) {
            // set up buttons
            if (mPositiveButtonText == null && mNegativeButtonText == null && mNeutralButtonText == null) {
                final LinearLayout buttonPanel = (LinearLayout) layout.findViewById(R.id.buttonPanel);
                buttonPanel.setVisibility(View.GONE);
            } else {
                if (mPositiveButtonText != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setText(mPositiveButtonText);
                    // The button is made visible only when a listener is also given, so text
                    // without a listener leaves the layout's own visibility.
                    if (positiveButtonClickListener != null) {
                        ((Button) layout.findViewById(R.id.positiveButton))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        positiveButtonClickListener.onClick(dialog,
                                                DialogInterface.BUTTON_POSITIVE);
                                    }
                                });
                        ((Button) layout.findViewById(R.id.positiveButton)).setVisibility(View.VISIBLE);
                    }
                }
                if (mNegativeButtonText != null) {
                    // This divider is shown whenever negative text exists, even if the button
                    // itself stays hidden for lack of a listener.
                    layout.findViewById(R.id.verticle_view_1).setVisibility(View.VISIBLE);
                    ((Button) layout.findViewById(R.id.negativeButton)).setText(mNegativeButtonText);
                    if (negativeButtonClickListener != null) {
                        ((Button) layout.findViewById(R.id.negativeButton))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        negativeButtonClickListener.onClick(dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                                    }
                                });
                        // Set only when both text and listener exist; otherwise getNegativeButton
                        // returns null.
                        mNegativeButton = (Button) layout.findViewById(R.id.negativeButton);
                        ((Button) layout.findViewById(R.id.negativeButton)).setVisibility(View.VISIBLE);
                    }
                }
                if (mNeutralButtonText != null) {
                    layout.findViewById(R.id.verticle_view_2).setVisibility(View.VISIBLE);
                    ((Button) layout.findViewById(R.id.neutralButton)).setText(mNeutralButtonText);
                    if (neutralButtonClickListener != null) {
                        ((Button) layout.findViewById(R.id.neutralButton)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                neutralButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);

                            }
                        });
                        ((Button) layout.findViewById(R.id.neutralButton)).setVisibility(View.VISIBLE);
                    }
                }

            }
        }

        /**
         * @return Button The negative Button of dialog built
         */
        public Button getNegativeButton() {
            // Null until create() runs, and also null when the negative button had no listener.
            return mNegativeButton;
        }

        private void setUpContent(View layout, final FiOSAlertDialog dialog) {
            // set up the content
            if (mMessage != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(Html.fromHtml(mMessage));
                ((TextView) layout.findViewById(R.id.message)).setMovementMethod(LinkMovementMethod
                        .getInstance());
            } else if (mContentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).setVisibility(View.GONE);
                ((FrameLayout) layout.findViewById(R.id.customPanel)).setVisibility(View.VISIBLE);
                if (mContentView.getParent() != null) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                ((FrameLayout) layout.findViewById(R.id.custom)).addView(mContentView);
            }

            // Item lists are checked separately from the message and content view, so a list
            // replaces either one in the content area.
            if (mItems != null && mItems.length > 0) {
                ListView mList = new ListView(mContext);
                mList.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // R.id.text1 comes from the app's R, not android.R, unlike the single-choice
                // adapter below.
                mList.setAdapter(new ArrayAdapter(mContext, com.jalrotor.appcollection.R.layout.select_dialog_item,
                        R.id.text1, mItems));

                if (mOnClickListener != null) {
                    mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView parent, View view, int which, long id) {
                            mOnClickListener.onClick(dialog, which);
                            // Dismiss runs after the listener, so the listener still sees an open
                            // dialog.
                            dialog.dismiss();
                        }

                    });
                }
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).setVisibility(View.GONE);
                ((LinearLayout) layout.findViewById(R.id.buttonPanel)).setVisibility(View.GONE);
                ((FrameLayout) layout.findViewById(R.id.customPanel)).setVisibility(View.VISIBLE);
                ((FrameLayout) layout.findViewById(R.id.custom)).addView(mList, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            if (mSingleChoiceItems != null && mSingleChoiceItems.length > 0) {
                ListView mList = new ListView(mContext);
                mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                mList.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mList.setAdapter(new ArrayAdapter(mContext, R.layout.single_choice_list_item,
                        android.R.id.text1, mSingleChoiceItems));
                // Marks pos as checked before any listener is attached, so the initial check never
                // triggers a callback.
                mList.setItemChecked(pos, true);

                if (mOnSingleChoiceItemClickListener != null) {
                    mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView parent, View view, int which, long id) {
                            mOnSingleChoiceItemClickListener.onClick(dialog, which);

                        }
                    });
                }
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).setVisibility(View.GONE);
                // This second divider is hidden here, even when a neutral button was set.
                layout.findViewById(R.id.verticle_view_2).setVisibility(View.GONE);
                ((LinearLayout) layout.findViewById(R.id.customPanelSingleChoice)).setVisibility(View.VISIBLE);
                ((FrameLayout) layout.findViewById(R.id.customSingleChoice)).addView(mList, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
