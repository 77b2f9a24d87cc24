/*
 * Shows a Filmography in a grid and keeps track of one grid item that a passed parental-control
 * PIN check has unblocked. The data comes from the fragment arguments or, after recreation, from
 * saved state, and setData builds a fresh adapter from it on every resume. A click records the
 * item's position. A passed PIN check then marks that position as unblocked in the adapter. That
 * mark is cleared again when another item is clicked or when the item scrolls out of view. A
 * failed download command flips the ViewSwitcher to its next child.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetFilmographyByPersonIDJsonCmd;
import com.jalrotor.appcollection.ui.adapter.FilmographyGridAdapter;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.connectivity.video.vod.filmography.Filmography;

public class FilmographyFragment extends BaseFragment implements
AdapterView.OnItemClickListener, CommandListener, ParentalControlPinResponseListener {

    private static final int FIRST_PAGE = 1;

    public static final String FP_OBJ_KEY = "fp_obj";
    /**
     * Host activity, set in both onAttach and onCreate; every view lookup goes through it.
     */
    private Activity                        mContext;
    private GridView						mGrid;
    private LinearLayout                    progressLayout;
    private View							mEmptyGridView;
    private FilmographyGridAdapter	        mAdapter;
    private Filmography                     mFilmography;
    private ViewSwitcher                    mSwitcher;
    private boolean                         isFromODSearch;
    private ParentalControlPinDialog pinDialog;
    private Filmography.FilmographyItem     filmoGraphyClicked;

    /**
     * Position of the last clicked item, or -1 before any click; onPinValidationPass uses it.
     */
    private int                                      mClickedItemIndex        = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this.getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filmoghraphy_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are found through the activity, so this needs the fragment's layout already
        // attached, which holds by onActivityCreated.
        initializeComponents();
        if(getArguments() != null){
            isFromODSearch = getArguments().getBoolean("isODsearch");
            // Saved state, when present, replaces the argument value, so a restored screen shows
            // what was last saved.
            mFilmography = getArguments().getParcelable(FP_OBJ_KEY);
        }
        registerListeners();
        if (savedInstanceState != null) {
            mFilmography = savedInstanceState.getParcelable(FP_OBJ_KEY);
            // Only the restore path fills the grid here; a fresh start gets its data from setData
            // in onResume.
            setData();
        }

        super.onActivityCreated(savedInstanceState);
    }

    public void showProgress(){
        mGrid.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void initializeComponents() {
        progressLayout =    (LinearLayout) mContext.findViewById(R.id.more_like_this_progressbar);
        mEmptyGridView = mContext.findViewById(R.id.recommendation_status_text);
        mSwitcher =	(ViewSwitcher) mContext.findViewById(R.id.switcher);
        mGrid = (GridView) mContext.findViewById(R.id.more_like_this_grid);
        mGrid.setOnScrollListener(mGridScrollListener);
        // The grid shows the status text view whenever the adapter has no items.
        mGrid.setEmptyView(mEmptyGridView);
    }

    private void registerListeners() {
        if (null != mGrid) {
            mGrid.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        mClickedItemIndex = position;
        filmoGraphyClicked = mAdapter
                .getItem(position);
        mAdapter.getUnblockedItemIndex();
        launchDetailPage();
        // Clicking any item other than the unblocked one blocks it again; for example, with item 3
        // unblocked, a click on item 5 resets the index and redraws the grid.
        if(position != mAdapter.getUnblockedItemIndex()){
            mAdapter.resetUnblockedItemIndex();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void launchDetailPage() {
    }

    //Displays the filmography data in the grid
    private void setData(){
        if (null != mFilmography) {
            // A new adapter is made on every call, so each resume also starts with no unblocked
            // item.
            mAdapter = new FilmographyGridAdapter(mContext, mFilmography);
            if (null != mGrid) {
                mGrid.setAdapter(mAdapter);
            }
            mAdapter.resetUnblockedItemIndex();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != mFilmography) {
            // Nothing is saved when no data was ever set, so a later restore keeps the argument
            // value.
            outState.putParcelable(FP_OBJ_KEY, mFilmography);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void cleanUpResources() {
    }

    @Override
    public void onDestroyView() {
        // Stops any download task registered under this command class name, so its results do not
        // arrive after the views are gone.
        DownloadJsonTask.stopTaskByCommandName(GetFilmographyByPersonIDJsonCmd.class.getSimpleName());
        super.onDestroyView();
    }


    @Override
    public void onCommandError(Command cmd, Exception ex) {
        // Switches to the ViewSwitcher's next child on any command error.
        mSwitcher.showNext();
    }

    @Override
    public void onResume() {
        setData();
        super.onResume();
    }


    private AbsListView.OnScrollListener mGridScrollListener = new AbsListView.OnScrollListener(){

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if(mAdapter != null){
                int unBlockedIndex = mAdapter.getUnblockedItemIndex();
                if(unBlockedIndex != -1){
                    // Visible positions run from firstVisibleItem to firstVisibleItem +
                    // visibleItemCount - 1; with first 4 and count 6 that is 4 to 9, so an
                    // unblocked index of 2 or 10 is reset.
                    if (unBlockedIndex < firstVisibleItem
                            || unBlockedIndex > (firstVisibleItem
                            + visibleItemCount - 1)) {
                        mAdapter.resetUnblockedItemIndex();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };

    @Override
    public void onPinValidationPass() {
        if(mAdapter != null) {
            // Unblocks the position stored by the most recent click.
            mAdapter.setUnBlockedIndex(mClickedItemIndex);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPinValidationFail() {
    }
}
