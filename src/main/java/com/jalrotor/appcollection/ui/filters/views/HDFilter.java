/*
 * Builds a two-button choice between all channels and HD-only channels for the live TV filter, and
 * reports the choice to a parent listener. initializeWatchNowHDView inflates the layout, wires
 * both buttons to one shared click listener and restores the selection from the model's stored
 * index. A click clears both buttons, marks the tapped one, writes index 0 or 1 back into the
 * LiveTvFilterModel, and hands the model and a reused FilterActionEvent to the
 * FilterClickListener.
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

public class HDFilter {

    View filterView;
    Button hdAllBtn;
    Button hdHDBtn;
    Context mContext;
    private FilterClickListener filterClickListener;
    private FilterActionEvent actionEvent;
    private BaseFilterModel mBaseFilterModel;

    public HDFilter(Context context) {
        this.mContext = context;
    }

    public HDFilter(Context context, FilterClickListener filterListener) {
        this.mContext = context;
        this.filterClickListener = filterListener;
    }

    public HDFilter(Context context, FilterClickListener filterListener, BaseFilterModel baseFilterModel) {
        this.mContext = context;
        this.mBaseFilterModel = baseFilterModel;
        this.filterClickListener = filterListener;
    }

    /**
     * The layout is inflated with a null parent, so the caller must attach the view returned by
     * getFilterView itself. The action event is also created here, so no notification can be sent
     * until this has run.
     */
    private void initWatchNowHDLayout() {

        LayoutInflater layoutInflater
                = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterView = layoutInflater.inflate(R.layout.filter_watchnow_hd_layout, null);
        hdAllBtn = filterView.findViewById(R.id.all_hd_btn_wn);
        hdHDBtn = filterView.findViewById(R.id.hd_hd_btn_wn);
        this.actionEvent = new FilterActionEvent();
    }

    /**
     * Must be called before getFilterView returns a view. It casts the model to LiveTvFilterModel,
     * so the instance needs the model from the three-argument constructor. A stored index other
     * than 0 or 1 leaves both buttons unselected.
     */
    public void initializeWatchNowHDView() {
        initWatchNowHDLayout();
        addClickListener(wnViewClickListener);
        if (((LiveTvFilterModel) mBaseFilterModel).getSelectedHDIndex() == 0)
            hdAllBtn.setSelected(true);
        else if (((LiveTvFilterModel) mBaseFilterModel).getSelectedHDIndex() == 1)
            hdHDBtn.setSelected(true);
    }

    private void addClickListener(View.OnClickListener wnViewClickListener) {
        hdAllBtn.setOnClickListener(wnViewClickListener);
        hdHDBtn.setOnClickListener(wnViewClickListener);
    }

    public View getFilterView() {
        return filterView;
    }

    public void setFilterView(View filterView) {
        this.filterView = filterView;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public FilterClickListener getFilterClickListener() {
        return filterClickListener;
    }

    public void setFilterClickListener(FilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }

    /**
     * Clears both buttons so that only the one set afterwards shows as selected.
     */
    private void refrestButtonSelection() {
        hdAllBtn.setSelected(false);
        hdHDBtn.setSelected(false);
    }

    /**
     * Maps the tapped button to an index and an event: the all button gives 0 with
     * WATCH_NOW_HD_ALL, and the HD button gives 1 with WATCH_NOW_HD_HD. Any other view keeps -1
     * and NO_EVENT, but it still clears the selection and notifies.
     */
    View.OnClickListener wnViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FilterConstants.ClickEvent id = FilterConstants.ClickEvent.NO_EVENT;
            refrestButtonSelection();
            int selectedIndex = -1;

            switch (view.getId()) {
                case R.id.all_hd_btn_wn:
                    selectedIndex = 0;
                    id = FilterConstants.ClickEvent.WATCH_NOW_HD_ALL;
                    break;
                case R.id.hd_hd_btn_wn:
                    selectedIndex = 1;
                    id = FilterConstants.ClickEvent.WATCH_NOW_HD_HD;
                    break;
            }
            if (view instanceof Button) {
                ((Button) view).setSelected(true);
            }

            updateWatchNowParentView(id, selectedIndex);
        }
    };

    /**
     * Does nothing when no listener is set. The model index is updated before the event check. The
     * same FilterActionEvent instance is refilled on every click with screen id 1010, so a
     * receiver that keeps a reference to it sees later changes.
     */
    private void updateWatchNowParentView(FilterConstants.ClickEvent eventId, int hdIndex) {

        if (filterClickListener != null) {
            ((LiveTvFilterModel) mBaseFilterModel).setSelectedHDIndex(hdIndex);
            if (this.actionEvent != null) {
                this.actionEvent.setScreenId(1010);
                this.actionEvent.setSelectedIndex(hdIndex);
                this.actionEvent.setEventID(eventId);
                filterClickListener.notifyParentFilter(mBaseFilterModel, actionEvent);
            }
        }
    }

}
