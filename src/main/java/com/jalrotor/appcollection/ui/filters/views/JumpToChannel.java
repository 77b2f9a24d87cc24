/*
 * Shows a numeric keypad for typing a channel number of up to four digits, and passes the entry to
 * a parent filter listener. The constructor inflates the layout and seeds the typed digits from
 * the TVListingFilterModel's channel, so the display reopens with the previous entry. Every key
 * goes through one click listener. A digit is appended and the parent is notified at once, the
 * delete key removes the last digit, and the go key commits the channel with a separate jump
 * event. The typed digits are kept in a StringBuffer and shown with trailing dashes as
 * placeholders.
 */
package com.jalrotor.appcollection.ui.filters.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.TVListingFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;

public class JumpToChannel {

    /**
     * Only the dash padding uses this value; the digit limit in the click listener is the literal
     * 4.
     */
    private final int MAX_CHANNEL_NUMBER = 4;
    Context mContext;
    View channelKeypadView;
    Button goButton;
    TextView chNumbEditText;
    TextView tv1;

    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
    TextView tv7;
    TextView tv8;
    TextView tv9;
    TextView tv0;
    Button textDelButton;

    /**
     * Holds the digits typed so far. It is the source for the display, for the model's channel and
     * for both kinds of action event.
     */
    private StringBuffer channelNumber;
    private FilterClickListener _filterNotifier;
    private FilterActionEvent actionEvent;
    private BaseFilterModel mBaseFilterModel;

    /**
     * Placeholder shown when no channel is stored. refreshChannelNumber overwrites it with the
     * padding for the current length.
     */
    String cursorText = "----";


    public JumpToChannel(Context context, FilterClickListener filterNotifier, BaseFilterModel baseFilterModel) {
        this.mContext = context;
        this.mBaseFilterModel = baseFilterModel;
        this._filterNotifier = filterNotifier;
        init();
    }

    /**
     * Called by the constructor. The model must be a TVListingFilterModel because of the cast.
     * With an empty or null stored channel, four dashes are shown. Otherwise the stored channel is
     * copied into the buffer and shown padded.
     */
    public void init() {

        LayoutInflater layoutInflater
                = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.channelKeypadView = layoutInflater.inflate(R.layout.channel_layout,
                null);

        this.chNumbEditText = (TextView) this.channelKeypadView
                .findViewById(R.id.chNumbEditText);

        this.channelNumber = new StringBuffer();

        if (TextUtils.isEmpty((((TVListingFilterModel) mBaseFilterModel).getChannel()))) {
            this.chNumbEditText.setText(cursorText);
        } else {
            this.chNumbEditText.setText(((TVListingFilterModel) mBaseFilterModel).getChannel());
            this.channelNumber.append(((TVListingFilterModel) mBaseFilterModel).getChannel());
            refreshChannelNumber();
        }

        this.tv1 = (TextView) this.channelKeypadView.findViewById(R.id.textView1);
        this.tv2 = (TextView) this.channelKeypadView.findViewById(R.id.textView2);
        this.tv3 = (TextView) this.channelKeypadView.findViewById(R.id.textView3);
        this.tv4 = (TextView) this.channelKeypadView.findViewById(R.id.textView4);
        this.tv5 = (TextView) this.channelKeypadView.findViewById(R.id.textView5);
        this.tv6 = (TextView) this.channelKeypadView.findViewById(R.id.textView6);
        this.tv7 = (TextView) this.channelKeypadView.findViewById(R.id.textView7);
        this.tv8 = (TextView) this.channelKeypadView.findViewById(R.id.textView8);
        this.tv9 = (TextView) this.channelKeypadView.findViewById(R.id.textView9);
        this.tv0 = (TextView) this.channelKeypadView.findViewById(R.id.textView0);
        this.tv1.setOnClickListener(keyPadListener);
        this.tv2.setOnClickListener(keyPadListener);
        this.tv3.setOnClickListener(keyPadListener);
        this.tv4.setOnClickListener(keyPadListener);
        this.tv5.setOnClickListener(keyPadListener);
        this.tv6.setOnClickListener(keyPadListener);
        this.tv7.setOnClickListener(keyPadListener);
        this.tv8.setOnClickListener(keyPadListener);
        this.tv9.setOnClickListener(keyPadListener);
        this.tv0.setOnClickListener(keyPadListener);

        this.goButton = (Button) this.channelKeypadView
                .findViewById(R.id.goButton);
        goButton.setOnClickListener(keyPadListener);

        this.textDelButton = (Button)this.channelKeypadView.findViewById(R.id.text_delete_btn);
        this.textDelButton.setOnClickListener(keyPadListener);
        // The shared event object used by updateParentView is created last; the go key builds its
        // own event each time.
        actionEvent = new FilterActionEvent();
    }

    /**
     * Adds one dash for each position from the current length up to MAX_CHANNEL_NUMBER inclusive.
     * With two digits the loop runs for i = 2, 3 and 4, so "12" shows as "12---". An emptied
     * buffer shows five dashes.
     */
    private void refreshChannelNumber() {
        if (this.channelNumber != null
                && this.chNumbEditText != null) {
            cursorText = "";

            for (int i = this.channelNumber.length(); i <= MAX_CHANNEL_NUMBER; ++i) {
                cursorText = cursorText + "-";
            }

            this.chNumbEditText.setText(this.channelNumber.toString()
                    + cursorText);

        }
    }

    View.OnClickListener keyPadListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Go sends nothing while the buffer is empty or no listener is set. Otherwise it
            // stores the digits in the model and sends a new event with screen id 1003 and
            // JUMP_TO_CHANNEL.
            if (view.getId() == R.id.goButton) {

                if (_filterNotifier != null && channelNumber.toString().length() > 0) {
                    TVListingFilterModel tvListingFilterModel = (TVListingFilterModel) mBaseFilterModel;
                    tvListingFilterModel.setChannel(channelNumber.toString());
                    FilterActionEvent actionEvent = new FilterActionEvent();
                    actionEvent.setScreenId(1003);
                    actionEvent.setEventID(FilterConstants.ClickEvent.JUMP_TO_CHANNEL);
                    _filterNotifier.notifyParentFilter(mBaseFilterModel, actionEvent);
                }

            } else if (view.getId() == R.id.text_delete_btn) {

                // Delete on an empty buffer is ignored, so deleteCharAt is never called with index
                // -1.
                if (channelNumber == null || channelNumber.length() <= 0) {
                    return;
                }
                channelNumber.deleteCharAt(channelNumber.length() - 1);
                refreshChannelNumber();

            } else {

                // Any other view is treated as a digit key and its label text is appended. A fifth
                // digit is refused, so key presses never grow the buffer past four characters.
                if (channelNumber.length() < 4) {
                    TextView tv = (TextView) view;
                    channelNumber.append(tv.getText().toString());
                    refreshChannelNumber();
                    FilterConstants.ClickEvent id = FilterConstants.ClickEvent.NO_EVENT;
                    id = FilterConstants.ClickEvent.JUMP_TO_CHANNEL;

                    // Each accepted digit notifies the parent right away, before go is pressed.
                    updateParentView(id, channelNumber.toString());
                }

            }
        }
    };

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public StringBuffer getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(StringBuffer channelNumber) {
        this.channelNumber = channelNumber;
    }

    public FilterClickListener getFilterNotifier() {
        return _filterNotifier;
    }

    public void setFilterNotifier(FilterClickListener _filterNotifier) {
        this._filterNotifier = _filterNotifier;
    }

    public View getChannelKeypadView() {
        return channelKeypadView;
    }

    public void setChannelKeypadView(View _channelKeypadView) {
        this.channelKeypadView = _channelKeypadView;
    }

    /**
     * Skipped when no listener is set. Writes the digits to the model and resends the shared event
     * with NO_EVENT and screen id 1009. The parameter channelNumber shadows the field; the model
     * gets the parameter, and the event reads the field.
     */
    private void updateParentView(FilterConstants.ClickEvent eventId, String channelNumber) {
        if (_filterNotifier != null) {
            ((TVListingFilterModel) mBaseFilterModel).setChannel(channelNumber);
            this.actionEvent.setEventID(FilterConstants.ClickEvent.NO_EVENT);
            this.actionEvent.setScreenId(1009);
            this.actionEvent.setSelectedChannel(this.channelNumber.toString());
            _filterNotifier.notifyParentFilter(mBaseFilterModel, actionEvent);
        }
    }

}
