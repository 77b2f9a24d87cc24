/*
 * Builds a two-button Watch Now sort panel, by channel number or by channel name.
 * initializeWatchNowSortView inflates the layout, attaches the click handler and preselects the
 * button that matches the LiveTvFilterModel's sort option. A click selects only the clicked button
 * and records its label, an index (0 for number, 1 for name) and an event id in the shared
 * FilterActionEvent. That event goes to the listener together with the unchanged model.
 * getSortFilterView returns a view only after initializeWatchNowSortView has run.
 */
package com.jalrotor.appcollection.ui.filters.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.LiveTvFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;

public class SortFilterLayout {

	Context mContext;
    /**
     * Holds reference of Base filter model
     */
    private BaseFilterModel mBaseFilterModel;
    /**
     * holds reference of TVL filter clicked button event
     */
    FilterActionEvent actionEvent;
    private Button sortByChannelNumber;
    private Button sortByChannelName;

    View sortFilterView;
    /**
     * Receives each click; with none set, a click only changes the button selection.
     */
    private FilterClickListener filterClickListener;

    public SortFilterLayout(Context context) {
        this.mContext = context;
    }

    public SortFilterLayout(Context context, BaseFilterModel baseFilterModel) {
        this.mContext = context;
        this.mBaseFilterModel = baseFilterModel;
    }

    public SortFilterLayout(Context context, FilterClickListener filterClickListener) {
        this.mContext = context;
        this.filterClickListener = filterClickListener;
    }

    /**
     * Only the constructors that take a model enable preselection; without one, setWNFDefaultFocus
     * does nothing.
     */
    public SortFilterLayout(Context context, FilterClickListener filterClickListener, BaseFilterModel baseFilterModel) {
        this.mContext = context;
        this.mBaseFilterModel = baseFilterModel;
        this.filterClickListener = filterClickListener;
    }

    /**
	    * Initialize initializeWatchNowSortView
	    */
    public void initializeWatchNowSortView() {
        // Order matters: init creates the buttons and the event object that the listener and the
        // focus step use.
        init();
        addClickListenr(wnSortClickListener);
        setWNFDefaultFocus();
    }


    /**
     * A field initializer, so it exists before initializeWatchNowSortView hands it to
     * addClickListenr.
     */
    private View.OnClickListener wnSortClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FilterConstants.ClickEvent eventID = FilterConstants.ClickEvent.NO_EVENT;
            refreshButtonSelection();
            int id = v.getId();
            if (v instanceof Button) {
                ((Button) v).setSelected(true);
                // The clicked button's visible label travels as the event message, alongside the
                // index set below.
                actionEvent.setMessage(((Button) v).getText().toString());
            }
            switch (id) {
                case R.id.sort_by_number:
                    eventID = FilterConstants.ClickEvent.WATCH_NOW_SORT_BY_NUMBER;
                    actionEvent.setSelectedIndex(0);
                    break;
                case R.id.sort_by_name:
                    eventID = FilterConstants.ClickEvent.WATCH_NOW_SORT_BY_NAME;
                    actionEvent.setSelectedIndex(1);
                    break;
                // Any other id keeps NO_EVENT and sets no selected index.
                default:
                    break;
            }
            actionEvent.setEventID(eventID);
            actionEvent.setScreenId(1004);
            updateWatchNowParentView();
        }
    };

    private void refreshButtonSelection() {
        sortByChannelName.setSelected(false);
        sortByChannelNumber.setSelected(false);
    }
    /**
     * Update Model and update Notification to Parent Fragment
     */
    private void updateWatchNowParentView() {
        // The model is passed on unchanged; the chosen sort travels only in the event's message,
        // index and id.
        if (filterClickListener != null) {
            filterClickListener.notifyParentFilter(mBaseFilterModel, actionEvent);
        }
    }

    private void setWNFDefaultFocus() {
        if (mBaseFilterModel != null) {
            // Clears both buttons first, so at most one shows as selected.
            refreshButtonSelection();
            String watchnowfilter = ((LiveTvFilterModel) mBaseFilterModel).getSortOption();
            // Matches the stored option text exactly, and any other value leaves both buttons
            // unselected; getSortOption must not return null, since a String switch on null throws
            // NullPointerException.
            switch (watchnowfilter) {
                case "By Number":
                    sortByChannelNumber.setSelected(true);
                    break;
                case "By Name":
                    sortByChannelName.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void init() {
        final LayoutInflater inflator = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the view is not attached to anything here.
        sortFilterView = inflator.inflate(R.layout.filter_watchnow_sort_layout, null);
        sortByChannelNumber = (Button) sortFilterView
                .findViewById(R.id.sort_by_number);
        sortByChannelName = (Button) sortFilterView
                .findViewById(R.id.sort_by_name);

        actionEvent = new FilterActionEvent();
    }

    private void addClickListenr(View.OnClickListener listener) {
    	sortByChannelNumber.setOnClickListener(listener);
        sortByChannelName.setOnClickListener(listener);
    }

    public View getSortFilterView() {
        return sortFilterView;
    }

}
