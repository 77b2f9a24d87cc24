/*
 * Builds the category button row for two filter screens, TV listing and Watch Now. A caller
 * supplies the model and a FilterClickListener, then calls one initialize method, which inflates
 * the layout, attaches that mode's click listener and pre-selects the button for the model's
 * current category. On a click the listener clears every selection, selects the clicked button,
 * fills the one shared FilterActionEvent with the button text, click event and screen ID, and
 * notifies the FilterClickListener. The TV listing path also sends a selected index and the model;
 * the Watch Now path sends a null model and hides the General button.
 */
package com.jalrotor.appcollection.ui.filters.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.LiveTvFilterModel;
import com.jalrotor.appcollection.ui.filters.model.TVListingFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;

import static com.jalrotor.appcollection.ui.filters.utils.FilterConstants.*;

public class CategoryFilter {

    /**
     * Null until an initialize method runs init, so getCatFilterView returns null before then.
     */
    View catFilterView;

    private Button catAllBtn;
    private Button catMoviesBtn;
    private Button catTVShowsBtn;
    private Button catSportsBtn;
    private Button catKidstBtn;
    private Button catNewsBtn;
    private Button catGeneralBtn;
    Context mContext;
    /**
     * Must be a TVListingFilterModel for the TV listing path and a LiveTvFilterModel for the Watch
     * Now path, otherwise the casts throw ClassCastException.
     */
    private BaseFilterModel mBaseFilterModel;
    private FilterClickListener filterClickListener;
    /**
     * A single event object reused by every click, so each click overwrites what the previous one
     * set; init replaces it with a new one.
     */
    FilterActionEvent actionEvent;

    /**
     * Leaves the model null, so setBaseFilterModel must be called before an initialize method,
     * which casts the model and reads from it.
     */
    public CategoryFilter(Context context) {
        this.mContext = context;
    }

    public CategoryFilter(Context context, BaseFilterModel baseFilterModel) {
        this.mContext = context;
        this.mBaseFilterModel = baseFilterModel;
    }

    /**
     * Inflates with no parent, so the root's layout params take effect only when the caller
     * attaches the view; each call creates new buttons and a new event.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        catFilterView = inflater.inflate(R.layout.filter_category_layout, null);

        catAllBtn = (Button) catFilterView.findViewById(R.id.cat_all_btn);
        catMoviesBtn = (Button) catFilterView.findViewById(R.id.cat_movies_btn);
        catTVShowsBtn = (Button) catFilterView.findViewById(R.id.cat_tvshows_btn);
        catSportsBtn = (Button) catFilterView.findViewById(R.id.cat_sports_btn);
        catKidstBtn = (Button) catFilterView.findViewById(R.id.cat_kids_btn);
        catNewsBtn = (Button) catFilterView.findViewById(R.id.cat_news_btn);
        catGeneralBtn = (Button) catFilterView.findViewById(R.id.cat_general_btn);

        actionEvent = new FilterActionEvent();

    }

    /**
     * All seven buttons share one listener, which tells them apart by view ID.
     */
    private void addClickListenr(View.OnClickListener onClickListener) {
        catAllBtn.setOnClickListener(onClickListener);
        catMoviesBtn.setOnClickListener(onClickListener);
        catTVShowsBtn.setOnClickListener(onClickListener);
        catSportsBtn.setOnClickListener(onClickListener);
        catKidstBtn.setOnClickListener(onClickListener);
        catNewsBtn.setOnClickListener(onClickListener);
        catGeneralBtn.setOnClickListener(onClickListener);
    }

    public View getCatFilterView() {
        return catFilterView;
    }

    public void setCatFilterView(View catFilterView) {
        this.catFilterView = catFilterView;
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
     * Click handler for TV listing mode, attached by initializeTVLCategoryView.
     */
    View.OnClickListener tvlCategoryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            FilterConstants.ClickEvent cliclEvent = FilterConstants.ClickEvent.NO_EVENT;
            // Clearing every button first leaves only the clicked one selected.
            refreshButtonSelection();
            int id = v.getId();

            if(v instanceof Button){
               Button button = (Button) v;
               button.setSelected(true);
               // Added for Filter names with no space
               if(button.getText().toString().equalsIgnoreCase(FILTER_WATCH_NOW_CATEGORY_TV_SHOWS)){
                   actionEvent.setMessage(FILTER_TV_LISTING_CATEGORY_TV_SHOWS);
               }else{
                   actionEvent.setMessage(button.getText().toString());
               }
            }

            // Picks the event and index from the view ID, e.g. the sports button gives
            // CATEGORY_SPORTS and index 4; an unmatched ID leaves the index from the previous
            // click.
            switch (id) {
                case R.id.cat_all_btn:
                    cliclEvent = FilterConstants.ClickEvent.CATEGORY_ALL;
                    actionEvent.setSelectedIndex(FILTER_TV_LISTING_CATEGORY_ALL_INDEX_ID);
                    break;

                case R.id.cat_movies_btn:
                    cliclEvent = FilterConstants.ClickEvent.CATEGORY_MOVIES;
                    actionEvent.setSelectedIndex(FILTER_TV_LISTING_CATEGORY_MOVIES_INDEX_ID);
                    break;

                case R.id.cat_tvshows_btn:
                    cliclEvent = FilterConstants.ClickEvent.CATEGORY_TV_SHOW;
                    actionEvent.setSelectedIndex(FILTER_TV_LISTING_CATEGORY_TV_SHOWS_INDEX_ID);
                    break;

                case R.id.cat_sports_btn:
                    cliclEvent = FilterConstants.ClickEvent.CATEGORY_SPORTS;
                    actionEvent.setSelectedIndex(FILTER_TV_LISTING_CATEGORY_SPORTS_INDEX_ID);
                    break;

                case R.id.cat_kids_btn:
                    cliclEvent = FilterConstants.ClickEvent.CATEGORY_KIDS;
                    actionEvent.setSelectedIndex(FILTER_TV_LISTING_CATEGORY_KIDS_INDEX_ID);
                    break;

                case R.id.cat_news_btn:
                    cliclEvent = FilterConstants.ClickEvent.CATEGORY_NEWS;
                    actionEvent.setSelectedIndex(FILTER_TV_LISTING_CATEGORY_NEWS_INDEX_ID);
                    break;

                case R.id.cat_general_btn:
                    cliclEvent = FilterConstants.ClickEvent.CATEGORY_GENERAL;
                    actionEvent.setSelectedIndex(FILTER_TV_LISTING_CATEGORY_GENERAL_INDEX_ID);
                    break;
            }

            actionEvent.setEventID(cliclEvent);
            actionEvent.setScreenId(TV_LISTING_CATEGORY_FILTER);

            // Passes -1, which updateParentView stores as the model's selected category index, so
            // the chosen index travels only in actionEvent.
            updateParentView(cliclEvent, -1);
        }
    };

    private void updateParentView(FilterConstants.ClickEvent clickEvent, int dateIndex) {

        // With no listener set, the model is not changed and nothing is sent.
        if (filterClickListener != null) {

            ((TVListingFilterModel) mBaseFilterModel).setSelectedCategoryIndex(dateIndex);

            filterClickListener.notifyParentFilter(mBaseFilterModel, actionEvent);
        }
    }

    private void refreshButtonSelection() {
        catAllBtn.setSelected(false);
        catMoviesBtn.setSelected(false);
        catTVShowsBtn.setSelected(false);
        catSportsBtn.setSelected(false);
        catKidstBtn.setSelected(false);
        catNewsBtn.setSelected(false);
        catGeneralBtn.setSelected(false);
    }


    public BaseFilterModel getBaseFilterModel() {
        return mBaseFilterModel;
    }

    public void setBaseFilterModel(BaseFilterModel baseFilterModel) {
        this.mBaseFilterModel = baseFilterModel;
    }

    /**
     * The null check makes a call before init do nothing; after init it hides the General button.
     */
    public void hideOnWatchNowFilter () {
        if (catGeneralBtn != null) {
            catGeneralBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before the view is shown, since init builds it. Matching is case-insensitive
     * against the TV listing labels, e.g. "tvshows" selects the TV shows button; a null or unknown
     * category selects All.
     */
    public void initializeTVLCategoryView () {
        init();
        addClickListenr(tvlCategoryClickListener);
        TVListingFilterModel filterModel = (TVListingFilterModel) mBaseFilterModel;
        if (FILTER_TV_LISTING_CATEGORY_MOVIES.equalsIgnoreCase(filterModel.getSelectedCategory())) {
            catMoviesBtn.setSelected(true);
        } else if (FILTER_TV_LISTING_CATEGORY_TV_SHOWS.equalsIgnoreCase(filterModel.getSelectedCategory())) {
            catTVShowsBtn.setSelected(true);
        } else if (FILTER_TV_LISTING_CATEGORY_NEWS.equalsIgnoreCase(filterModel.getSelectedCategory())) {
            catNewsBtn.setSelected(true);
        } else if (FILTER_TV_LISTING_CATEGORY_SPORTS.equalsIgnoreCase(filterModel.getSelectedCategory())) {
            catSportsBtn.setSelected(true);
        } else if (FILTER_TV_LISTING_CATEGORY_KIDS.equalsIgnoreCase(filterModel.getSelectedCategory())) {
            catKidstBtn.setSelected(true);
        } else if (FILTER_TV_LISTING_CATEGORY_GENERAL.equalsIgnoreCase(filterModel.getSelectedCategory())) {
            catGeneralBtn.setSelected(true);
        } else {
            catAllBtn.setSelected(true);
        }

    }

    /**
     * No General branch and the General button is hidden, so a "General" category, like a null or
     * unknown one, selects All.
     */
    public void initializeWatchNowCategoryView() {
        init();
        addClickListenr(wnCategoryClickListener);
        LiveTvFilterModel filterModel = (LiveTvFilterModel) mBaseFilterModel;
        if (FILTER_WATCH_NOW_CATEGORY_MOVIES.equalsIgnoreCase(filterModel.getCategory())) {
            catMoviesBtn.setSelected(true);
        } else if (FILTER_WATCH_NOW_CATEGORY_TV_SHOWS.equalsIgnoreCase(filterModel.getCategory())) {
            catTVShowsBtn.setSelected(true);
        } else if (FILTER_WATCH_NOW_CATEGORY_NEWS.equalsIgnoreCase(filterModel.getCategory())) {
            catNewsBtn.setSelected(true);
        } else if (FILTER_WATCH_NOW_CATEGORY_SPORTS.equalsIgnoreCase(filterModel.getCategory())) {
            catSportsBtn.setSelected(true);
        } else if (FILTER_WATCH_NOW_CATEGORY_KIDS.equalsIgnoreCase(filterModel.getCategory())) {
            catKidstBtn.setSelected(true);
        } else {
            catAllBtn.setSelected(true);
        }
        catGeneralBtn.setVisibility(View.GONE);
    }

    /**
     * Click handler for Watch Now mode; it sets no selected index, and the message is the raw
     * button text, so TV shows is sent as "TV Shows".
     */
    private View.OnClickListener wnCategoryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            FilterConstants.ClickEvent cliclEvent = FilterConstants.ClickEvent.NO_EVENT;
            refreshButtonSelection();
            int id = v.getId();

            if(v instanceof Button){
                Button button = (Button) v;
                button.setSelected(true);
                actionEvent.setMessage(button.getText().toString());
            }
            // A click on the General button, if shown, matches no case and sends NO_EVENT.
            switch (id) {
                case R.id.cat_all_btn:
                    cliclEvent = FilterConstants.ClickEvent.WATCH_NOW_ALL;
                    break;

                case R.id.cat_movies_btn:
                    cliclEvent = FilterConstants.ClickEvent.WATCH_NOW_MOVIES;
                    break;

                case R.id.cat_tvshows_btn:
                    cliclEvent = FilterConstants.ClickEvent.WATCH_NOW_TV_SHOW;
                    break;

                case R.id.cat_sports_btn:
                    cliclEvent = FilterConstants.ClickEvent.WATCH_NOW_SPORTS;
                    break;

                case R.id.cat_kids_btn:
                    cliclEvent = FilterConstants.ClickEvent.WATCH_NOW_KIDS;
                    break;

                case R.id.cat_news_btn:
                    cliclEvent = FilterConstants.ClickEvent.WATCH_NOW_NEWS;
                    break;
            }

            actionEvent.setEventID(cliclEvent);
            actionEvent.setScreenId(WATCH_NOW_CATEGORY_FILTER);

            updateWatchNowParentView();
        }
    };

    private void updateWatchNowParentView() {
        if (filterClickListener != null) {
            // Sends a null model; the listener gets only the action event.
            filterClickListener.notifyParentFilter(null, actionEvent);
        }
    }
}
