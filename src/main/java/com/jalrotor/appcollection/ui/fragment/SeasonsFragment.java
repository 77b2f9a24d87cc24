/*
 * Shows the seasons of a TV series as a selectable season widget above a paged list of episodes,
 * inside a TvSeriesDetailsActivity host. The season list comes from saved state, from the host, or
 * from a GetAllTVSeasonsInfoJsonCmd request. Episode pages come from GetTVSeasonEpisodeList
 * requests and are merged into the host's seasons map, which serves as the episode cache and is
 * held by the activity rather than the fragment. Command callbacks and season taps post messages
 * to asyncDataHandler: the scroll-section message sorts the seasons, draws the widget once and
 * posts a list-section message, which either shows the cached episodes of the selected season or
 * requests its first page. Scrolling to the end of the list requests the next page, and tapping an
 * episode opens its details page.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetAllTVSeasonsInfoJsonCmd;
import com.jalrotor.appcollection.command.impl.GetTVSeasonEpisodeList;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.msv.data.AllSeasonInfoParent;
import com.jalrotor.appcollection.mm.msv.data.SeasonEpisodeListMetadata;
import com.jalrotor.appcollection.mm.msv.data.SeasonInfo;
import com.jalrotor.appcollection.mm.msv.data.TVEpisode;
import com.jalrotor.appcollection.mm.tvepisodes.SeasonCountWidget;
import com.jalrotor.appcollection.mm.tvepisodes.TvSeriesDetailsActivity;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.adapter.SeasonsListAdapter;
import com.jalrotor.appcollection.ui.view.AssetButton;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.models.ContentDetail;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Fragment of Seasons tab
 *
 */
public class SeasonsFragment extends BaseFragment implements CommandListener, AbsListView.OnScrollListener
{
    /**
     * Log tag used by the debug and verbose log calls in this class.
     */
    private static final String                  TAG                     = SeasonsFragment.class.getSimpleName();
    /**
     * Message code asking the handler to sort the season list, draw the season widget and then
     * pick the season whose episodes to show.
     */
    protected static final int                   UPDATE_SEASON_SCROLL_SECTION   = 0;
    /**
     * Message code asking the handler to show the episodes of the SeasonInfo carried in msg.obj,
     * fetching page 1 when none are cached.
     */
    protected static final int                   UPDATE_SEASON_LIST_SECTION   = 1;
    /**
     * Episode list, looked up through the host activity in initializeComponents.
     */
    private ListView                             mEpisodeListView;
    /**
     * Adapter for mEpisodeListView; it receives the sorted episodes of the selected season.
     */
    private SeasonsListAdapter                   mAdapter;
    /**
     * Season list source: restored from saved state, taken from the host or filled by the seasons
     * command, and written back in onSaveInstanceState.
     */
    private AllSeasonInfoParent                  mAllSeasonInfoParent;
    /**
     * Set from mAllSeasonInfoParent by the scroll-section message and sorted in place, highest
     * season number first.
     */
    private List<SeasonInfo>                     mSeasonInfoList;

    /**
     * Last episode page returned by GetTVSeasonEpisodeList, merged into the host's seasons map.
     */
    private SeasonEpisodeListMetadata            mEpisodeListMetadata;
    /**
     * Series product; its season picks the initial selection, and it is saved across recreation
     * under the "series product" key.
     */
    private ContentDetail                        myProduct;
    /**
     * Host activity, set in onAttach and again in onCreate; most lookups cast it to
     * TvSeriesDetailsActivity.
     */
    private Activity                             mContext;
    /**
     * Season selector widget; its taps arrive in mSeasonCountListener.
     */
    private SeasonCountWidget                    mSeasons;
    /**
     * Total number of assets in the currently selected season
     */
    private int                                  mTotalSeasons;
    /**
     * Number of episode pages already held for the selected season, rounded up from the cached
     * episode count; onScroll increments it before requesting the next page.
     */
    private int                                  pageLoadIndex           = 1;
    /**
     * Number of assets per page in the currently selected season
     */
    private int                                  mPageCount;
    /**
     * Season whose episodes are shown; list-section messages for any other season are ignored, and
     * onScroll pages only this season.
     */
    private SeasonInfo                           mSelectedSeason;
    /**
     * Season ID used to choose the initial selection and widget position; taken from the product,
     * else from the first sorted season.
     */
    private String                               seasonId;
    /**
     * First visible row when the last page request was made; a new request needs a different
     * value, so repeated scroll callbacks at one position send only one request.
     */
    private int                                  previousonScrollStart   = -1;
    /**
     * True while a page request from onScroll is outstanding; reset when a list-section message
     * finds cached data for the selected season.
     */
    private boolean                              getNextPage;
    /**
     * Cached metadata of the selected season, or null before its episodes arrive.
     */
    private SeasonEpisodeListMetadata            mSelectedMetaData;
    /**
     * Progress view shown while an episode page is loading.
     */
    private LinearLayout                         mProgrssbar;
    /**
     * Progress view shown while the season list is loading.
     */
    private View                                 progressBar;
    /**
     * Branding passed to both commands and to the details page; stays empty unless
     * getAllSeasonsInformation finds a non-empty branding on the host's series product.
     */
    private String                               mBranding               = "";

    /**
     * Season ID that mSeasonCountListener treats as the share button instead of a real season.
     */
    public static final String SHARE_ITEM_ID = "fake season share ID";
    /**
     * Bundle key for mAllSeasonInfoParent in the saved instance state.
     */
    private static final String ALL_SEASON_INFO = "all season info";
    /**
     * Whether the seasons widget has already been populated
     */
    private boolean isSeasonWidgetAdded;

    /**
     * Opens the details page for the tapped row, using the episode stored in the row view's tag.
     */
    private AdapterView.OnItemClickListener      mItemClickListener      = new AdapterView.OnItemClickListener()
                                                                         {
                                                                             /*
                                                                              * (non-Javadoc)
                                                                              * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
                                                                              * android.view.View, int, long)
                                                                              */
                                                                             @Override
                                                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                                                             {
                                                                                 // The episode is read from the view tag under
                                                                                 // R.string.tvepisode_tag, not from the adapter by
                                                                                 // position.
                                                                                 TVEpisode episode = (TVEpisode) view.getTag(R.string.tvepisode_tag);
                                                                                 // A missing or empty star rating is sent as 0.0;
                                                                                 // otherwise the text is parsed, e.g. "3.5" becomes
                                                                                 // 3.5.
                                                                                 double starRatingValue = 0.0;
                                                                                 if (!TextUtils.isEmpty(episode.getStarRating())) {
                                                                                     starRatingValue = Double.parseDouble(episode.getStarRating());
                                                                                 }

                                                                                 // "TVS" and the two boolean flags are passed as they
                                                                                 // stand; the IDs and name come from the episode and
                                                                                 // the branding from mBranding.
                                                                                 ActivityUtils.launchDetailsPage(mContext, "TVS",
                                                                                         episode.getId(), true, episode.getPid(), episode.getPaid(),episode.getSeriesId(), mBranding, 
                                                                                         false, episode.getName(), starRatingValue);

                                                                             }
                                                                         };

    /**
     * Handles taps on the season widget: the share item delegates to the host, and any other
     * season becomes the selection and has its episodes shown through the handler.
     */
    private SeasonCountWidget.SeasonCountClickListener mSeasonCountListener = new SeasonCountWidget.SeasonCountClickListener()
                                                                         {
                                                                             /*
                                                                              * (non-Javadoc)
                                                                              * @see
                                                                              * com.jalrotor.appcollection.mm.tvepisodes.SeasonCountWidget.SeasonCountClickListener
                                                                              * #click(com.jalrotor.appcollection.mm.msv.data.SeasonInfo)
                                                                              */
                                                                             @Override
                                                                             public void click(SeasonInfo seasonInfo)
                                                                             {   
                                                                                 // The share button carries the fake share ID
                                                                                 if (null!=seasonInfo && TextUtils.equals(seasonInfo.getId(), SHARE_ITEM_ID)) {
                                                                                     ((TvSeriesDetailsActivity) getActivity()).share();
                                                                                     // Returning here keeps the current season selected
                                                                                     // after a share.
                                                                                     return;
                                                                                 }

                                                                                 // Selection state is updated before the message is
                                                                                 // sent, because the list-section branch accepts
                                                                                 // msg.obj only when it matches mSelectedSeason.
                                                                                 mSelectedSeason = seasonInfo;
                                                                                 // Null when the season is not cached yet; when it is
                                                                                 // cached, isSeasonDataAvailable also refreshes the
                                                                                 // paging fields as a side effect.
                                                                                 mSelectedMetaData = getSeasonMetaData(seasonInfo);
                                                                                 seasonId = seasonInfo.getSeasonId();
                                                                                 // Posting rather than calling directly runs the list
                                                                                 // update on the handler's looper after this callback
                                                                                 // returns.
                                                                                 Message msg = new Message();
                                                                                 msg.what = UPDATE_SEASON_LIST_SECTION;
                                                                                 msg.obj = seasonInfo;
                                                                                 asyncDataHandler.sendMessage(msg);
                                                                             }

                                                                         };

    /**
     * Runs both UI update steps on the looper of the thread that created the fragment, so command
     * callbacks and taps never redraw the views inline.
     */
    private Handler                              asyncDataHandler        = new Handler()
                                                                         {
                                                                             @Override
                                                                             public final void handleMessage(Message msg)
                                                                             {
                                                                                 // weakReference is set in onActivityCreated before
                                                                                 // any message is sent; its value decides whether the
                                                                                 // update may touch views.
                                                                                 final SeasonsFragment fragment = weakReference.get();
                                                                                 switch (msg.what)
                                                                                 {
                                                                                     case UPDATE_SEASON_SCROLL_SECTION:
                                                                                         // Skips the update when the fragment is gone or not
                                                                                         // on screen; the message is then dropped, not
                                                                                         // retried.
                                                                                         if (fragment != null && fragment.isVisible())
                                                                                         {
                                                                                             // Load Data from Series Response
                                                                                             mSeasonInfoList = mAllSeasonInfoParent.getSeasonInfo();
                                                                                             // getSeasonInfo may return null, which leaves the
                                                                                             // widget hidden and sends a list message without a
                                                                                             // season.
                                                                                             if (mSeasonInfoList != null)
                                                                                             {
                                                                                                 // Sorts in place with mSeasonComparator, e.g. IDs 1,
                                                                                                 // 3, 2 become 3, 2, 1.
                                                                                                 Collections.sort(mSeasonInfoList, mSeasonComparator);
                                                                                             }
                                                                                             // Draws the widget only the first time; once
                                                                                             // isSeasonWidgetAdded is set, later calls return
                                                                                             // early.
                                                                                             redrawSeasonsTab();

                                                                                             // For an empty or null season list the message
                                                                                             // carries no SeasonInfo and the list branch ignores
                                                                                             // it.
                                                                                             Message message = new Message();
                                                                                             message.what = UPDATE_SEASON_LIST_SECTION;

                                                                                             if (mSeasonInfoList != null && mSeasonInfoList.size() > 0)
                                                                                             {
                                                                                                 // Keeps the season already selected, e.g. the
                                                                                                 // product's season chosen by redrawSeasonsTab, else
                                                                                                 // the first sorted one.
                                                                                                 message.obj = (null != mSelectedSeason) ? mSelectedSeason : mSeasonInfoList.get(0);
                                                                                             }
                                                                                             asyncDataHandler.sendMessage(message);

                                                                                         }
                                                                                         break;
                                                                                     case UPDATE_SEASON_LIST_SECTION:

                                                                                         // msg.obj must be a SeasonInfo; messages sent with
                                                                                         // sendEmptyMessage carry none and fall through.
                                                                                         if (fragment != null && fragment.isVisible() && msg.obj instanceof SeasonInfo)
                                                                                         {
                                                                                             if (mSelectedSeason != null)
                                                                                             {
                                                                                                 SeasonInfo episodeList = (SeasonInfo) msg.obj;
                                                                                                 // A late response for a season the user has left is
                                                                                                 // cached by populateSeasonMap but not shown here.
                                                                                                 if (mSelectedSeason.getSeasonId().equalsIgnoreCase(episodeList.getSeasonId()))
                                                                                                 {
                                                                                                     // True when the host's seasons map holds this
                                                                                                     // season; the call also recomputes mTotalSeasons,
                                                                                                     // mPageCount and pageLoadIndex from the cached data.
                                                                                                     if (isSeasonDataAvailable(episodeList, (Context) fragment.mContext))
                                                                                                     {
                                                                                                         // Sorting a null list would throw, so the sort is
                                                                                                         // skipped when no episodes are stored.
                                                                                                         List<TVEpisode> mEpisodeList = getSeasonInformationFromMap(episodeList, (Context) fragment.mContext);

                                                                                                         // Collect
                                                                                                         // Episode
                                                                                                         // information
                                                                                                         // for the
                                                                                                         // listview
                                                                                                         if (mEpisodeList != null)
                                                                                                         {
                                                                                                             // Sorted in place by EpisodeComparator, by the
                                                                                                             // number taken from each episode ID.
                                                                                                             Collections.sort(mEpisodeList, new EpisodeComparator());
                                                                                                         }
                                                                                                         // Cached data has arrived, so onScroll may request
                                                                                                         // another page.
                                                                                                         getNextPage = false;
                                                                                                         // An empty cached list leaves the adapter contents
                                                                                                         // and list visibility unchanged.
                                                                                                         if (mEpisodeList != null && mEpisodeList.size() > 0)
                                                                                                         {
                                                                                                             mAdapter.setEpisodeList(mEpisodeList);
                                                                                                             mAdapter.notifyDataSetChanged();
                                                                                                             mEpisodeListView.setVisibility(View.VISIBLE);
                                                                                                         }
                                                                                                     }
                                                                                                     else
                                                                                                     {
                                                                                                         // Hides the list until the first page arrives;
                                                                                                         // onCommandSuccess then caches it and posts this
                                                                                                         // message again, which takes the cached branch.
                                                                                                         mEpisodeListView.setVisibility(View.GONE);
                                                                                                         getParticularSeasonInformation(episodeList, "1");
                                                                                                     }
                                                                                                 }
                                                                                             }
                                                                                         }
                                                                                         break;
                                                                                     default:
                                                                                         break;
                                                                                 }
                                                                             }
                                                                         };

    /**
     * Weak handle to this fragment read by asyncDataHandler; assigned in onActivityCreated.
     */
    private WeakReference<SeasonsFragment> weakReference;
    /**
     * Orders seasons by descending season ID: numerically when both IDs parse as integers,
     * otherwise by descending string order.
     */
    private Comparator<SeasonInfo>               mSeasonComparator       = new Comparator<SeasonInfo>()
                                                                         {
                                                                             @Override
                                                                             public int compare(SeasonInfo lseason, SeasonInfo rseason)
                                                                             {
                                                                                 try
                                                                                 {
                                                                                     // Right minus left is positive when the right season
                                                                                     // is higher, placing it first; e.g. left "2" and
                                                                                     // right "5" give 3.
                                                                                     return Integer.parseInt(rseason.getSeasonId())-
                                                                                             Integer.parseInt(lseason.getSeasonId());
                                                                                 }
                                                                                 catch (NumberFormatException e){
                                                                                     // Used when either ID is not an integer; e.g. left
                                                                                     // "B" and right "A" give a negative result, so "B"
                                                                                     // stays first.
                                                                                     return rseason.getSeasonId().compareTo(lseason.getSeasonId());
                                                                                 }

                                                                             }

                                                                         };

    /**
     * No-argument constructor used when the framework recreates the fragment; myProduct then comes
     * from the saved state.
     */
    public SeasonsFragment()
    {
        super();
    }

    /**
     * Creates the fragment for the given series product, whose season sets the initial selection.
     */
    public SeasonsFragment(ContentDetail myProduct)
    {
        super();
        this.myProduct = myProduct;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // onAttach has already set mContext before this runs; this refreshes it from
        // getActivity().
        mContext = getActivity();
        super.onCreate(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity)
    {
        // onAttach runs before onCreate and onActivityCreated, so mContext is set for every later
        // callback.
        mContext = activity;
        super.onAttach(activity);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The views used later are looked up through the activity, which contains this view once
        // it is attached.
        return inflater.inflate(R.layout.seasons_fragment, container, false);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {

        super.onActivityCreated(savedInstanceState);
        // Finds the views before the adapter is set on mEpisodeListView and before any message can
        // reach the handler.
        initializeComponents();
        // Must be assigned before showSeasonInfoData or a command callback posts a message, since
        // the handler dereferences it.
        weakReference = new WeakReference<SeasonsFragment>(this);
        regitserListeners();
        mAdapter = new SeasonsListAdapter(getActivity());
        mEpisodeListView.setAdapter(mAdapter);

        // After recreation the product and season list come back from the bundle under the keys
        // written in onSaveInstanceState.
        if(savedInstanceState != null){
            myProduct = (ContentDetail) savedInstanceState.getSerializable("series product");
            mAllSeasonInfoParent = (AllSeasonInfoParent) savedInstanceState.getSerializable(ALL_SEASON_INFO);
        }
        // Falls back to the season list the host already holds, avoiding a new request.
        if( mAllSeasonInfoParent==null && mContext instanceof TvSeriesDetailsActivity) {
            mAllSeasonInfoParent = ((TvSeriesDetailsActivity)mContext).getAllSeasonInfoParent();
        }
        // Posts messages only when season data is present; they run after this method returns, so
        // the seasonId set below is already in place when redrawSeasonsTab reads it.
        showSeasonInfoData();

        if (myProduct != null)
        {
            seasonId = myProduct.getSeason();
        }
        // Clears the page-request flag so onScroll can page again.
        getNextPage = false;
        // fetch the seasons only when no season info is available yet
        if (mAllSeasonInfoParent == null)
        {
            // Without season data, shows the spinner, hides the widget and requests the list;
            // onCommandSuccess or onCommandError restores the visibility.
            progressBar.setVisibility(View.VISIBLE);
            mSeasons.setVisibility(View.GONE);
            getAllSeasonsInformation();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }


    /**
     * Shows or hides the progress view used while the next episode page loads.
     */
    private void showLoadingListIndicator(boolean isActive)
    {
        if (isActive)
        {
            mProgrssbar.setVisibility(View.VISIBLE);
        }
        else
        {
            mProgrssbar.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the available-seasons labels and the season widget from mSeasonInfoList, choosing the
     * selected season and its widget position. It casts the host to TvSeriesDetailsActivity, and
     * any exception, e.g. a ClassCastException under another host, is only logged.
     */
    private void redrawSeasonsTab()
    {
        //redraw the seasons widget only if it was not added to the widget
        if(!isSeasonWidgetAdded) {
            try
            {
                if (mSeasonInfoList != null && mSeasonInfoList.size() > 0)
                {
                    ((TvSeriesDetailsActivity)getActivity()).mAvailableSeasonsTextView.setVisibility(View.VISIBLE);
                    ((TvSeriesDetailsActivity)getActivity()).mAvailableSeasonsValueTextView.setVisibility(View.VISIBLE);
                    ((TvSeriesDetailsActivity)getActivity()).mAvailableSeasonsValueTextView.setText(""+mSeasonInfoList.size());
                    if (null == mSelectedSeason)
                    {
                        // Defaults to the product's season when it is in the list, else to the
                        // first season of the sorted list, which is the highest-numbered season.
                        int productPosition = getItemPositionInList(mSeasonInfoList, seasonId);
                        mSelectedSeason = mSeasonInfoList.get(-1 != productPosition ? productPosition : 0);
                    }
                    // With no season from the product, the first sorted season decides the widget
                    // position.
                    if ((null == seasonId) || (seasonId.equals("")))
                    {
                        seasonId = mSeasonInfoList.get(0).getSeasonId();
                    }
                    // Example: sorted IDs 3, 2, 1 with seasonId "2" give position 1; an ID not in
                    // the list gives -1, which leaves the widget unpopulated and the flag false,
                    // so a later scroll-section message tries again.
                    int selectedPosition = getItemPositionInList(mSeasonInfoList, seasonId);
                    if (-1 != selectedPosition)
                    {
                        mSeasons.setVisibility(View.VISIBLE);

                        AssetButton sharebtn = new AssetButton(getActivity(),
                                R.string.asset_share);
                        // The share button is added before setSeasons and, because of
                        // isSeasonWidgetAdded, only once.
                        mSeasons.addAdditionalButton(sharebtn);
                        mSeasons.setSeasons(mSeasonInfoList, selectedPosition);
                        if(mSeasonInfoList.size()>0) {
                            isSeasonWidgetAdded = true;
                        }
                    }
                }
                else
                {
                    ((TvSeriesDetailsActivity)getActivity()).mAvailableSeasonsTextView.setVisibility(View.GONE);
                    ((TvSeriesDetailsActivity)getActivity()).mAvailableSeasonsValueTextView.setVisibility(View.GONE);
                }

            }
            catch (Exception exception)
            {
                MsvLog.e("FiOS", exception.getMessage());
            }
        }
    }

    /**
     * Returns the index of the first season whose ID matches seasonId ignoring case, or -1; e.g.
     * IDs "3", "2", "1" and "2" give 1. A null seasonId matches nothing, since
     * equalsIgnoreCase(null) is false.
     */
    private int getItemPositionInList(List<SeasonInfo> seasonsList, String seasonId)
    {
        boolean foundTheSeason = false;
        int itemPosition = 0;
        ListIterator<SeasonInfo> iter = seasonsList.listIterator();
        // itemPosition is incremented only after a full iteration, so the break leaves it at the
        // matching index.
        for (; iter.hasNext(); itemPosition++)
        {
            SeasonInfo seasonInfo = iter.next();
            if (seasonInfo.getSeasonId().equalsIgnoreCase(seasonId))
            {
                foundTheSeason = true;
                break;
            }
        }
        // Without a match the loop has counted every element, so the count is replaced by -1.
        if (!foundTheSeason)
        {
            itemPosition = -1;
        }
        return itemPosition;
    }

    /**
     * Looks up the two progress views, the episode list and the season widget through the host
     * activity rather than the fragment's own view.
     */
    private void initializeComponents()
    {
        progressBar = mContext.findViewById(R.id.progressbar);
        mEpisodeListView = (ListView) mContext.findViewById(R.id.season_list);
        mSeasons = (SeasonCountWidget) mContext.findViewById(R.id.scw);
        mProgrssbar = (LinearLayout) getActivity().findViewById(R.id.more_like_this_progressbar);
    }

    /**
     * Wires episode taps and scroll paging to the list and season taps to the widget, skipping any
     * view that was not found.
     */
    private void regitserListeners()
    {
        if (null != mEpisodeListView)
        {
            mEpisodeListView.setOnItemClickListener(mItemClickListener);
            mEpisodeListView.setOnScrollListener(this);
        }
        if (null != mSeasons)
        {
            mSeasons.registerForClickEvents(mSeasonCountListener);
        }
    }

    /**
     * Returns true when the host's seasons map holds the season's ID, whatever its content, and as
     * a side effect caches its metadata in mSelectedMetaData and recomputes the paging fields;
     * returns false under any other host.
     */
    private boolean isSeasonDataAvailable(SeasonInfo episodeList, Context context)
    {
        // Call Screen specific implementation
        if (mContext instanceof TvSeriesDetailsActivity)
        {
            HashMap<String, SeasonEpisodeListMetadata> seasonsMap = ((TvSeriesDetailsActivity) context).getSeasonsMap();

            if (seasonsMap.containsKey(episodeList.getSeasonId()))
            {
                mSelectedMetaData = seasonsMap.get(episodeList.getSeasonId());
                List<TVEpisode> mEpisodeList = getSeasonInformationFromMap(episodeList, context);
                // Skipped when the total or the episode list is null, leaving the paging fields at
                // their previous values.
                if((null != mSelectedMetaData.getTotalNoOfAssets())&&(null != mEpisodeList))
                {
                    try
                    {
                        // A parse failure, a null per-page count or a per-page count of zero
                        // (integer division by zero) lands in the catch, which zeroes both totals
                        // and so stops paging in onScroll.
                        mTotalSeasons    = Integer.parseInt(mSelectedMetaData.getTotalNoOfAssets());
                        mPageCount       = Integer.parseInt(mSelectedMetaData.getNoOfAssetsInFile());
                        // pageLoadIndex is the episode count divided by page size, rounded up: 25
                        // episodes at 10 per page give 2, and the remainder 5 raises it to 3.
                        pageLoadIndex     = mEpisodeList.size() / mPageCount;
                        if ((mEpisodeList.size() % mPageCount) > 0)
                        {
                            pageLoadIndex = pageLoadIndex+1;
                        }
                    }
                    catch(Exception exception)
                    {
                        mTotalSeasons    = 0;
                        mPageCount       = 0;
                        MsvLog.d(TAG,exception.toString());
                    }
                }
                // true if the data is available in the Hashmap
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the cached episode list for the season from the host's seasons map, or null when the
     * season is not cached; the cast requires a TvSeriesDetailsActivity context.
     */
    private List<TVEpisode> getSeasonInformationFromMap(SeasonInfo episodeList, Context context)
    {
        // Call Screen specific implementation
        List<TVEpisode> mEpisodeList = null;
        HashMap<String, SeasonEpisodeListMetadata> seasonsMap = ((TvSeriesDetailsActivity) context).getSeasonsMap();

        SeasonEpisodeListMetadata msvSeasonEpisodeListMetadataStored = seasonsMap.get(episodeList.getSeasonId());
        if (msvSeasonEpisodeListMetadataStored != null)
        {
            mEpisodeList = msvSeasonEpisodeListMetadataStored.getSeasonInfo();
        }
        return mEpisodeList;
    }

    /**
     * Returns the season's cached metadata, or null when it is not cached or the host is another
     * type; checking availability first also refreshes the paging fields.
     */
    private SeasonEpisodeListMetadata getSeasonMetaData(SeasonInfo episodeList)
    {

        SeasonEpisodeListMetadata msvSeasonEpisodeListMetadataStored = null;
        if (isSeasonDataAvailable(episodeList, mContext))
        {
            msvSeasonEpisodeListMetadataStored = ((TvSeriesDetailsActivity) mContext).getSeasonsMap().get(episodeList.getSeasonId());
        }
        return msvSeasonEpisodeListMetadataStored;
    }

    /**
     * Requests the full season list for the host's series ID, PID and PAID with page "1" and the
     * branding, if any; the command reports back to onCommandSuccess or onCommandError.
     */
    private void getAllSeasonsInformation()
    {
        if (getActivity() instanceof TvSeriesDetailsActivity 
                && !TextUtils.isEmpty(((TvSeriesDetailsActivity) getActivity()).mSeriesProduct.getBranding())) {
            mBranding = ((TvSeriesDetailsActivity) getActivity()).mSeriesProduct.getBranding();
        }
        GetAllTVSeasonsInfoJsonCmd seasonsInfo = new GetAllTVSeasonsInfoJsonCmd(ApiConfig.getUrlForDetails(getActivity(),
                3), this, ((TvSeriesDetailsActivity) getActivity()).mSeriesId,
                ((TvSeriesDetailsActivity) getActivity()).mPid,  ((TvSeriesDetailsActivity) getActivity()).mPaid, 
                "1", mBranding);
        seasonsInfo.execute();
    }

    /**
     * 
     * @param mSeasonInfo
     */
    private void getParticularSeasonInformation(SeasonInfo mSeasonInfo, String pageNumber)
    {
        // Shows the progress view, then requests one page of episodes for the season; the command
        // keeps the SeasonInfo, so onCommandSuccess can tag its message with the requested season.
        mProgrssbar.setVisibility(View.VISIBLE);
        GetTVSeasonEpisodeList seasonEpisodesInfo = new GetTVSeasonEpisodeList(ApiConfig.getUrlForDetails(
                getActivity(), 5), this, mSeasonInfo, pageNumber, mBranding);
        seasonEpisodesInfo.execute();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Both values are read back under the same keys in onActivityCreated.
        super.onSaveInstanceState(outState);
        outState.putSerializable("series product", myProduct);
        outState.putSerializable(ALL_SEASON_INFO, mAllSeasonInfoParent);
    }


    /*
     * (non-Javadoc)
     * @see com.jalrotor.appcollection.ui.fragment.BaseFragment#cleanUpResources()
     */
    @Override
    public void cleanUpResources()
    {
        // Drops the fragment's references to the list and its adapter.
        mEpisodeListView = null;
        mAdapter = null;
    }

    /**
     * Holds the season and its Episode Information
     */
    private void populateSeasonMap(SeasonEpisodeListMetadata episodeListMetadata)
    {

        // Call Screen specific implementation
        if (null != episodeListMetadata)
        {
            // Merges an episode page into the host's seasons map: a season seen before gets the
            // new page counters and has the new episodes appended, a new season is stored with
            // this page as its entry. Episodes stay in arrival order; the list-section handler
            // sorts them before display.
            if (mContext instanceof TvSeriesDetailsActivity)
            {
                HashMap<String, SeasonEpisodeListMetadata> seasonsMap = ((TvSeriesDetailsActivity) mContext).getSeasonsMap();
                SeasonEpisodeListMetadata msvSeasonEpisodeListMetadataStored = null;

                if (null != (msvSeasonEpisodeListMetadataStored = seasonsMap.get(episodeListMetadata.getSeasonId())))
                {
                    msvSeasonEpisodeListMetadataStored.setPageCount(episodeListMetadata.getPageCount());
                    msvSeasonEpisodeListMetadataStored.setPageNo(episodeListMetadata.getPageNo());
                    msvSeasonEpisodeListMetadataStored.getSeasonInfo().addAll(episodeListMetadata.getSeasonInfo());
                }
                else
                {
                    seasonsMap.put(episodeListMetadata.getSeasonId(), episodeListMetadata);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.jalrotor.appcollection.command.CommandListener#onCommandSuccess(com.jalrotor.appcollection
     * .command.Command)
     */
    @Override
    public void onCommandSuccess(Command cmd)
    {

        if (cmd instanceof GetAllTVSeasonsInfoJsonCmd)
        {
            mAllSeasonInfoParent = ((GetAllTVSeasonsInfoJsonCmd) cmd).getAllTvSeasonInfoParent();
            progressBar.setVisibility(View.GONE);
            mSeasons.setVisibility(View.VISIBLE);
            
            // The scroll-section message sorts and draws the seasons, then leads to the selected
            // season's episodes.
            asyncDataHandler.sendEmptyMessage(UPDATE_SEASON_SCROLL_SECTION);
        }
        else if (cmd instanceof GetTVSeasonEpisodeList)
        {
            // Hides the progress view shown by getParticularSeasonInformation.
            mProgrssbar.setVisibility(View.GONE);
            GetTVSeasonEpisodeList seasonEpisodeInfo = (GetTVSeasonEpisodeList) cmd;
            mEpisodeListMetadata = seasonEpisodeInfo.getSeasonEpisodeList();
            // Caches the page before posting, so the list-section branch finds the season in the
            // map and shows it instead of requesting again.
            populateSeasonMap(mEpisodeListMetadata);
            // Load Data from Series Response
            Message message = new Message();
            message.what = UPDATE_SEASON_LIST_SECTION;
            // The season comes from the command, not from the current selection, so the handler
            // can ignore it if another season has been picked since.
            message.obj = seasonEpisodeInfo.getSeasonInfo();
            asyncDataHandler.sendMessage(message);
        }
    }

    /**
     * Show the first season information,i.e Season 1 or the first season by default.
     */
    private void showSeasonInfoData()
    {
        // Acts only when the season list has a non-null first entry; otherwise nothing is posted
        // and onActivityCreated requests the list.
        if ((mAllSeasonInfoParent != null) && (mAllSeasonInfoParent.getSeasonInfo() != null) 
                && (mAllSeasonInfoParent.getSeasonInfo().size() > 0) 
                && (mAllSeasonInfoParent.getSeasonInfo().get(0) != null))
        {
            // Call Screen specific implementation
            if (mContext instanceof TvSeriesDetailsActivity)
            {
                ((TvSeriesDetailsActivity) mContext).setAllSeasonInfoParent(this.mAllSeasonInfoParent);
            }

            // Checks the first entry of the list as received, before sorting; if it is cached the
            // handler is notified, otherwise page 1 is requested for it.
            if (isSeasonDataAvailable(mAllSeasonInfoParent.getSeasonInfo().get(0), mContext))
            {
                asyncDataHandler.sendEmptyMessage(UPDATE_SEASON_LIST_SECTION);
            }
            else
            { // Download Info of Season 1 for the listview
                getParticularSeasonInformation(mAllSeasonInfoParent.getSeasonInfo().get(0), "1");

            }
            // This is queued after the list message, so it runs second. It sorts the seasons,
            // draws the widget and then selects the product's season or the first sorted season.
            asyncDataHandler.sendEmptyMessage(UPDATE_SEASON_SCROLL_SECTION);

        }
    }
    /*
     * (non-Javadoc)
     * @see
     * com.jalrotor.appcollection.command.CommandListener#onCommandError(com.jalrotor.appcollection
     * .command.Command, java.lang.Exception)
     */
    @Override
    public void onCommandError(Command cmd, Exception exception)
    {
        // title stays null except for INVALID_RETURNCODE errors.
        String msg = null;
        String title = null;

        // Hides the progress view belonging to the failed command; for the season list the widget
        // is shown again even though it has no data.
        if (cmd instanceof GetAllTVSeasonsInfoJsonCmd)
        {
            progressBar.setVisibility(View.GONE);
            mSeasons.setVisibility(View.VISIBLE);
        }
        else if (cmd instanceof GetTVSeasonEpisodeList)
        {
            mProgrssbar.setVisibility(View.GONE);
        }

        AlertUtil alertUtil = new AlertUtil();
        // Service exceptions with an invalid return code map their code to a titled error object;
        // other service errors and other exceptions get message text only.
        if (exception instanceof FiOSServiceException)
        {
            FiOSServiceException fiosException = (FiOSServiceException) exception;
            switch (fiosException.getErrorType())
            {
                case INVALID_RETURNCODE:
                    FiosError fiosErrorObj = AppUtils.getErrorObject(fiosException.getErrorCode());
                    msg = fiosErrorObj.getErrorMessageWithErrorCode();
                    title = fiosErrorObj.getErrorTitle();
                    break;

                default:
                    // Other service error types get a message from CommonUtils without a title.
                    msg = CommonUtils.getExceptionMessage(getActivity(), fiosException);
                    break;

            }
        }
        else
        {
            msg = CommonUtils.getErrorMessage(getActivity(), exception);
        }
        // No alert is shown when no message could be built.
        if (msg != null)
        {
            alertUtil.showAlert(msg, title, getActivity());
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView()
    {
        // Stops running download tasks registered under both command class names before the view
        // is destroyed.
        DownloadJsonTask.stopTaskByCommandName(GetAllTVSeasonsInfoJsonCmd.class.getSimpleName());
        DownloadJsonTask.stopTaskByCommandName(GetTVSeasonEpisodeList.class.getSimpleName());
        super.onDestroyView();

    }

    /**
     * Required by OnScrollListener; scroll state changes need no action here.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Paging needs a known total and a selected season; a failed parse in
        // isSeasonDataAvailable leaves mTotalSeasons at 0 and stops it here.
        if (mTotalSeasons <= 0 || null == mSelectedSeason)
        {
            return;
        }

        // True when the last row is visible, including an empty list where all three counts are 0.
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        {
            int totalPage = 1;
            // The cast assumes a TvSeriesDetailsActivity host.
            SeasonEpisodeListMetadata seasonEpisodeListMetadataStored = ((TvSeriesDetailsActivity) mContext).getSeasonsMap().get(
                    mSelectedSeason.getSeasonId());
            if (null != seasonEpisodeListMetadataStored)
            {
                try
                {
                    totalPage = Integer.parseInt(seasonEpisodeListMetadataStored.getPageCount());
                }
                catch (NumberFormatException e)
                {

                }

                // A non-numeric page count above falls back to totalPage = 1, and a non-numeric
                // page number counts as the last page, so no further page is requested.
                int pageNo = totalPage;
                try
                {
                    pageNo = Integer.parseInt(seasonEpisodeListMetadataStored.getPageNo());
                }
                catch (NumberFormatException e)
                {

                }
                // Example: page count "3" and page number "1" pass; with pageLoadIndex 1 the check
                // below allows page 2 to be requested.
                if (pageNo < totalPage)
                {

                    // Three guards: a new scroll position since the last request, a next page
                    // within the total, and no request already outstanding.
                    if ((firstVisibleItem != previousonScrollStart) && ((pageLoadIndex + 1) <= totalPage) && (getNextPage == false))
                    {
                        previousonScrollStart = firstVisibleItem;
                        showLoadingListIndicator(true);
                        getNextPage = true;
                        MsvLog.v(TAG,">>> Loading More episodes....");
                        // Incremented before the request so the page number sent is the next page,
                        // e.g. 1 becomes 2.
                        pageLoadIndex ++;
                        getParticularSeasonInformation(mSelectedSeason, String.valueOf(pageLoadIndex));
                    }
                }
            }
        }

    }

    /**
     * Orders episodes by descending episode number taken from each episode ID. An ID with more
     * than one '-'-separated token yields its third token without its first three characters, e.g.
     * "a-b-xyz7" gives 7; a single-token ID is used whole.
     */
    public class EpisodeComparator implements Comparator<TVEpisode>
    {
        /*
         * (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(TVEpisode lEpisode, TVEpisode rEpisode)
        {
            // Stays "0" when the tokenizer runs out, e.g. an ID with only two tokens or an empty
            // ID.
            String leftNumber = "0";
            String rightNumber = "0";
            StringTokenizer st = null;
            try
            {
                
                st = new StringTokenizer(lEpisode.getEpisodeID(), "-");
                try
                {
                    if (st.countTokens() > 1)
                    {
                        st.nextToken();
                        st.nextToken();
                        String episodeStr = st.nextToken();
                        // A third token shorter than three characters throws
                        // StringIndexOutOfBoundsException, which the outer catch turns into -1.
                        leftNumber = episodeStr.substring(3);
                    }
                    else
                    {
                        leftNumber = st.nextToken();
                    }
                }
                catch (NoSuchElementException e)
                {
                }
                st = new StringTokenizer(rEpisode.getEpisodeID(), "-");
                try
                {
                    if (st.countTokens() > 1)
                    {
                        st.nextToken();
                        st.nextToken();
                        String episodeStr = st.nextToken();
                        rightNumber = episodeStr.substring(3);
                    }
                    else
                    {
                        rightNumber = st.nextToken();
                    }
                }
                catch (NoSuchElementException e)
                {
                }

                // Right minus left places higher numbers first: left 2 and right 5 give 3, so the
                // left episode sorts after the right one.
                return Integer.parseInt(rightNumber) - Integer.parseInt(leftNumber);
            }
            catch (Exception e)
            {
                // Any other failure, such as a null ID or non-numeric number text, returns -1,
                // placing the left episode first.
                return -1;
            }
        }
    }
}
