/*
 * Shows a "more like this" set of suggested titles for one content item. Extra-large tablets get a
 * grid, and other devices get a custom scroll view holding a fixed row of up to ten thumbnails.
 * onActivityCreated takes the list from saved state or from the hosting MovieDetailsActivity, and
 * requests suggestions only when neither has one; the result reaches the UI as a Handler message
 * carrying a "result" flag. Before display, each item's image, title and blocked flag are
 * rewritten according to parental control. A blocked item asks for a PIN, and a passed PIN unlocks
 * just that position until another item is clicked, it scrolls out of view, or the fragment
 * resumes.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.ads.FeaturedAdLib;
import com.jalrotor.appcollection.mm.ads.MovieAdItem;
import com.jalrotor.appcollection.mm.msv.detail.MovieDetailsActivity;
import com.jalrotor.appcollection.ui.adapter.MoreLikeThisImageAdapter;
import com.jalrotor.appcollection.ui.view.MoreLikeThisScrollView;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.OnItemScrollListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.connectivity.ValueResultListener;
import com.jalrotor.tve.connectivity.video.vod.suggestions.SuggestionsRequest;
import com.jalrotor.tve.models.ContentDetail;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the PIN dialog's response listener and as the scroll view's listener, so
 * both call back into this fragment with results and scroll events.
 */
public class MoreLikeThisFragment extends BaseFragment implements ParentalControlPinResponseListener, OnItemScrollListener {

	private static final String TAG = MoreLikeThisFragment.class
			.getSimpleName();

	public static final int FEATURED_PRODUCT_REQUEST = 714;

	/**
	 * Its id keys every suggestion request, so it must be set through the one-argument constructor
	 * or restored state before startGetRecommendationTask runs.
	 */
	private ContentDetail mContentDetail;

	/**
	 * Null means not loaded yet and empty means loaded with no suggestions. Positions in this list
	 * match grid positions and thumbnail indexes, and mUnlockPosition and mClickPosition index
	 * into it.
	 */
	private List<MovieAdItem> mRecommendedProductList;
	private GridView mCastNCrewGrid;
	private MoreLikeThisImageAdapter mMoreLikeThisGridAdapter;
	private FetchRecommendedDataTask mFetchRecommendationDataTask;
	/**
	 * Together with the fields below, this forms the parameter array that FetchRecommendedDataTask
	 * turns into POST data.
	 */
	String requestID = null;
	private String url;
	private String postData;
	private String currFilterWebStr = "ALL";
	private String currFilterRatingStr = "ALL";
	private String sortOrderAscendingType = "ASC";
	private String sortColumn = "product_consumerTitle";

	/**
	 * Sent as a string page number in the request parameters.
	 */
	private int pageLoadIndex = 1;

	protected LinearLayout progressLayout = null;

	private TextView mNoRecommendationTextView;

	/**
	 * Sized to the ten-item cap in setRecommendedData. initComponents fills one slot per child of
	 * the scroll parent layout, so that layout must have at most ten children.
	 */
	private TextView[] thumbnailTextViews = new TextView[10];
	private ImageView[] thumbnailImageViews = new ImageView[10];
	private LinearLayout mScrollParentLayout;
	private MoreLikeThisScrollView mMoreLikeThisScrollView;

	private boolean isFromODSearch;

	private MovieAdItem movieAdItemClicked;

	private ParentalControlPinDialog pinDialog;

	// To keep track of unlocked item position, no need to block when on
	// fragment
	private int mUnlockPosition = -1;

	// To keep track of last clicked position
	private int mClickPosition = -1;

	public MoreLikeThisFragment() {}

	/**
	 * Keeps the content whose suggestions are shown. The no-argument constructor leaves it null
	 * until saved state restores it.
	 */
	public MoreLikeThisFragment(final ContentDetail contentDetail) {
		this.mContentDetail = contentDetail;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.more_like_this_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Later methods read mContext for resources and the PIN dialog, so they assume this method
		// has already run.
		mContext = getActivity();

		if (getArguments() != null) {
			isFromODSearch = getArguments().getBoolean("isODsearch");
		}

		// A restored list and content item take priority over the activity's copy and over a new
		// request.
		if (savedInstanceState != null) {
			mRecommendedProductList = (List<MovieAdItem>) savedInstanceState.getSerializable("recommendation list");
			mContentDetail = (ContentDetail) savedInstanceState.getSerializable("library product");
		}

		// Falls back to the list the activity kept from an earlier fetch, so a recreated fragment
		// can skip the network.
		if (mRecommendedProductList == null) {
			if (getActivity() instanceof MovieDetailsActivity) {
				mRecommendedProductList = ((MovieDetailsActivity) getActivity()).getmRecommednedProductList();
			}
		}
		// Views must be looked up before the branches below, since every branch touches them.
		initComponents();

		// A null list triggers a request, a non-empty one is shown at once, and an empty one shows
		// only the "no recommendation" text (hiding the grid on tablets).
		if (mRecommendedProductList == null) {
			startGetRecommendationTask();
		} else if (mRecommendedProductList.size() > 0) {
			mNoRecommendationTextView.setVisibility(View.GONE);
			setRecommendedData();
		} else {
			if (FiosTVApplication.isXlargeTablet()) {
				mCastNCrewGrid.setVisibility(View.GONE);
			}
			mNoRecommendationTextView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * To find suitable views
	 */
	private void initComponents() {
		// Only one of the two layouts is wired: the grid with its click and scroll listeners, or
		// the scroll view with this fragment as its listener.
		if (FiosTVApplication.isXlargeTablet()) {
			mCastNCrewGrid = (GridView) getActivity().findViewById(
					R.id.more_like_this_grid);
			mCastNCrewGrid
					.setOnItemClickListener(mMoreLikeThisGridItemClickListener);
			mCastNCrewGrid.setVisibility(View.VISIBLE);
			mCastNCrewGrid.setOnScrollListener(mGridScrollListener);
		} else {
			mMoreLikeThisScrollView = (MoreLikeThisScrollView) getActivity()
					.findViewById(R.id.scroll_view_more_like_this);
			mMoreLikeThisScrollView.setListener(this);
			mScrollParentLayout = (LinearLayout) getActivity().findViewById(
					R.id.scrolL_item_parent_layout);
			if (mScrollParentLayout != null) {
				// Each child of the row is one item layout, and its image and title views are
				// stored at the child's index.
				for (int i = 0; i < mScrollParentLayout.getChildCount(); i++) {
					final View moreLikeThisItem = mScrollParentLayout
							.getChildAt(i);
					thumbnailImageViews[i] = (ImageView) moreLikeThisItem
							.findViewById(R.id.more_like_this_imageview);
					thumbnailTextViews[i] = (TextView) moreLikeThisItem
							.findViewById(R.id.title_textview);
				}
				mMoreLikeThisScrollView
						.setThumbnailImageViews(thumbnailImageViews);
			}
		}

		progressLayout = (LinearLayout) getActivity().findViewById(
				R.id.more_like_this_progressbar);

		mNoRecommendationTextView = (TextView) getActivity().findViewById(
				R.id.recommendation_status_text);

		// Fixed request id sent as the first POST parameter.
		requestID = "GETRECOMMENDATIONBYCONTENTID";

		url = FiosTVApplication.GetMsvAppData().getEnv().getUrlCatalogSrv();
	}

	/**
	 * The main handler used throughout to synchronize with main thread, main
	 * activity.
	 */
	private Handler moreLikeThisFragmentHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The message carries only a success flag. The list itself is read from
			// mRecommendedProductList, which the sender sets before posting.
			final boolean isSuccessful = msg.getData().getBoolean("result");
			if (progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
			// Runs in every case, so the progress view is hidden and the grid shown even before
			// the result is checked.
			if (FiosTVApplication.isXlargeTablet() && mCastNCrewGrid != null) {
				mCastNCrewGrid.setVisibility(View.VISIBLE);
			}

			try {
				if (isSuccessful) {
					// A non-empty result is also pushed to the activity so a later instance of
					// this fragment can reuse it.
					if (mRecommendedProductList != null && mRecommendedProductList.size() > 0) {

						// need to update instance with recent updates
						if (getActivity() instanceof MovieDetailsActivity) {
							((MovieDetailsActivity) getActivity()).setmRecommednedProductList(mRecommendedProductList);
						}
						mNoRecommendationTextView.setVisibility(View.GONE);
						setRecommendedData();
					} else {
						// Success with an empty or null list counts as "no recommendations". A
						// network message is added only when the device is offline.
						if (FiosTVApplication.isXlargeTablet()) {
							mCastNCrewGrid.setVisibility(View.GONE);
						}
						if (!CommonUtils.isConnectedToInternet()) {
							CommonUtils.displayNetworkMsgNotExit(getActivity());
						}
						mNoRecommendationTextView.setVisibility(View.VISIBLE);
					}
				} else {
					// On failure the message text is shown without changing the grid.
					if (!CommonUtils.isConnectedToInternet()) {
						CommonUtils.displayNetworkMsgNotExit(getActivity());
					}
					mNoRecommendationTextView.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {}
		}
	};

	/**
	 * Requests suggestions for the current content and posts the result to
	 * the handler.
	 */
	private void startGetRecommendationTask() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}

		// Both callbacks post to the handler instead of touching views, so UI work is done by the
		// handler. onSuccess stores the list before sending, so the handler sees it.
		SuggestionsRequest.getSuggestions(getActivity(), mContentDetail.getId(), new ValueResultListener<List<MovieAdItem>>() {
            @Override
            public void onSuccess(List<MovieAdItem> suggestions) {
                mRecommendedProductList = suggestions;
                Message message = Message.obtain();
                Bundle b = new Bundle();
                b.putBoolean("result", true);
                message.setData(b);
                moreLikeThisFragmentHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable error) {
                Message message = Message.obtain();
                Bundle b = new Bundle();
                b.putBoolean("result", false);
                message.setData(b);
                moreLikeThisFragmentHandler.sendMessage(message);
            }
        });
	}

	/**
	 * Click listener for More Like This grid view (for ultra version). On
	 * clicking launches the Asset Details page of the clicked item.
	 */
	public AdapterView.OnItemClickListener mMoreLikeThisGridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Recorded before any check so that onPinValidationPass can turn it into the unlocked
			// position.
			mClickPosition = position;
			if (mRecommendedProductList != null) {

				movieAdItemClicked = mRecommendedProductList.get(position);

				// A blocked item first re-locks any previously unlocked item and then asks for a
				// PIN. Launching waits for a PIN pass and a further click.
				if (movieAdItemClicked.isItemBlocked()) {
					if (pinDialog == null) {
						pinDialog = new ParentalControlPinDialog(mContext, MoreLikeThisFragment.this, false);
					}
					blockItem();
					pinDialog.showDialog(2);
				} else {
					// Example: if position 3 is unlocked and position 5 (not blocked) is clicked,
					// item 3 is locked again before 5 is launched. Clicking 3 itself keeps it
					// unlocked.
					if (mClickPosition != mUnlockPosition) {
						// reset unlocked item, if last unlocked item is not
						// clicked
						blockItem();
					}

					TrackingUtils.setCurrentPage(new OmniNames("more like this"));
					ActivityUtils.launchAssetDetails(getActivity(), movieAdItemClicked.getContentType(), movieAdItemClicked.getContentItemId(), false, isFromODSearch);
					TrackingHelper.trackAssetDetailsInteractions("movie launched from more like this");
				}
			}
		}
	};

	/**
	 * Updates mutable attributes of MovieAdItems. i.e. Image title and blocked
	 * details
	 */
	private void updateRecommendedProductList() {
		// Rewrites every item in place from the current parental control state, so calling it
		// again restores blocked items that unblockItem had opened.
		MovieAdItem itemAtPos;
		Iterator<MovieAdItem> recommendedIter = mRecommendedProductList
				.iterator();
		boolean isParentalControlApplied = ParentalControlHelper
				.isParentalControlApplied();
		Resources resource = mContext.getResources();
		String strTitle = resource.getString(R.string.blocked_content);
		while (recommendedIter.hasNext()) {
			itemAtPos = recommendedIter.next();
			if (isParentalControlApplied) {
				// Blocked items get the lock icon, the blocked title and a null image URL. Others
				// get the poster placeholder, the large image URL and their own title.
				if (ParentalControlHelper.isContentBlockedForOD(itemAtPos.getMpaaType(), mContext, itemAtPos.getContentType())) {
					itemAtPos.setResId(R.drawable.icon_parentalcontrols_portrait_black);    // default image
					itemAtPos.setTitleForView(strTitle); // default title
					itemAtPos.setFinalImgUrl(null);
					itemAtPos.setItemBlocked(true);
				} else {
					itemAtPos.setResId(R.drawable.small_poster);    // default image
					itemAtPos.setFinalImgUrl(itemAtPos.getProductLargeImgUrl());
					itemAtPos.setItemBlocked(false);
					itemAtPos.setTitleForView(itemAtPos.getTitle());    // item title
				}
			} else {
				itemAtPos.setFinalImgUrl(itemAtPos.getProductLargeImgUrl());
				itemAtPos.setResId(R.drawable.small_poster);    // default image
				itemAtPos.setItemBlocked(false);
				itemAtPos.setTitleForView(itemAtPos.getTitle());    // item title
			}

		}
	}

	/**
	 * Adds thumbnails of recommended products.
	 */
	public void setRecommendedData() {
		// Does nothing for a null or empty list. Each call rebuilds every item's view state
		// through updateRecommendedProductList.
		if (mRecommendedProductList != null && mRecommendedProductList.size() > 0) {
			updateRecommendedProductList();
			if (FiosTVApplication.isXlargeTablet()) {
				mCastNCrewGrid.setVisibility(View.VISIBLE);
				// A new adapter is made on every call, and notifyDataSetChanged elsewhere acts on
				// whichever adapter was made last.
				mMoreLikeThisGridAdapter = new MoreLikeThisImageAdapter(getActivity(), mRecommendedProductList);
				mCastNCrewGrid.setAdapter(mMoreLikeThisGridAdapter);
			} else {
				MovieAdItem itemAtPos;
				// Fills at most ten thumbnails. Example: with 14 items, indexes 0 to 9 are shown
				// and items 10 to 13 are not.
				for (int index = 0; index < mRecommendedProductList.size()
						&& index < 10; index++) {
					itemAtPos = mRecommendedProductList.get(index);
					loadMovieData(index, itemAtPos);
					// The item and its index are stored as view tags, and
					// mMoreLikeThisClickListener reads both back on click.
					thumbnailImageViews[index].setTag(itemAtPos);
					thumbnailImageViews[index].setTag(R.string.str_key_position, index);
					thumbnailImageViews[index].setOnClickListener(mMoreLikeThisClickListener);
				}

			}
		}
	}

	/**
	 * Load movie data to ImageView & TextView
	 * 
	 * @param index
	 *            int
	 * @param movie
	 *            MovieAdItem
	 */
	private void loadMovieData(int index, MovieAdItem movie) {
		// Acts only in scroll-view mode, because the grid's adapter draws its own items. With a
		// null image URL (a blocked item), Picasso shows just the placeholder.
		if (mMoreLikeThisScrollView != null) {
			Picasso.with(thumbnailImageViews[index].getContext())
					.load(movie.getFinalImgUrl())
					.placeholder(movie.getResId())
					.into(thumbnailImageViews[index]);
			thumbnailTextViews[index].setText(movie.getTitleForView());
			thumbnailTextViews[index].setVisibility(View.VISIBLE);
			thumbnailImageViews[index].setVisibility(View.VISIBLE);
			thumbnailImageViews[index].invalidate();
			thumbnailTextViews[index].invalidate();

		}
	}

	/**
	 * Click listener for More Like This scroll view (for non-ultra version). On
	 * Clicking launches the Asset Details page of the clicked item
	 */
	public View.OnClickListener mMoreLikeThisClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The position tag is an Integer set in setRecommendedData, so unboxing relies on that
			// tag being present.
			movieAdItemClicked = (MovieAdItem) view.getTag();
			mClickPosition = (Integer) view.getTag(R.string.str_key_position);
			// A blocked item whose index is the currently unlocked one launches directly instead
			// of asking for the PIN again.
			if (movieAdItemClicked.isItemBlocked() && mUnlockPosition != mClickPosition) {
				if (pinDialog == null) {
					pinDialog = new ParentalControlPinDialog(mContext, MoreLikeThisFragment.this, false);
				}
				blockItem();
				pinDialog.showDialog(2);
			} else {
				TrackingUtils.setCurrentPage(new OmniNames("more like this"));
				TrackingHelper.trackAssetDetailsInteractions("movie launched from more like this");
				launchAssetDetails();
			}
		}
	};

	/*
	 * AsyncTask to fetch recommended products
	 */
	private class FetchRecommendedDataTask extends
			AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			if (FiosTVApplication.isXlargeTablet()) {
				mCastNCrewGrid.setVisibility(View.GONE);
			}
			progressLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(final String... params) {
			Object obj = null;
			try {
				// The seven values, in this order, are the request id, content id, page, web
				// filter, sort order, sort column and rating filter.
				String[] requestParams = { requestID,
						mContentDetail.getId(), "" + pageLoadIndex,
						currFilterWebStr, sortOrderAscendingType, sortColumn,
						currFilterRatingStr };
				postData = FeaturedAdLib.getPostData(requestParams);
				if (mContentDetail.getId() != null) {
					Message msg = FeaturedAdLib.sendHttpPostRequest(url,
							postData, false, mContext);
					// Only a 200 response is parsed. Any other status falls through and returns
					// true with the list left unchanged, and the handler then reports no results.
					if (msg != null && msg.arg1 == 200) {

						try {
							// A service error copies its code into arg1 and leaves the method
							// early. The finally block still runs.
							if (msg.obj instanceof FiOSServiceException) {
								obj = (FiOSServiceException) msg.obj;
								msg.arg1 = Integer
										.parseInt(((FiOSServiceException) obj)
												.getErrorCode());
								return null;
							} else if (msg.obj instanceof FeaturedAdLib) {
								obj = msg.obj;
								// The list field is replaced from the background thread, and the
								// handler reads it after onPostExecute posts.
								mRecommendedProductList = ((FeaturedAdLib) obj)
										.getAds();
							}
						} catch (Exception e) {
							MsvLog.v(TAG, "  errorCode:"
									+ e.getLocalizedMessage());
						}
					}
				}
			} catch (Exception e) {
				// An exception counts as success only if a list already exists from before.
				if (mRecommendedProductList != null) {
					return true;
				} else {
					return false;
				}
			} finally {
				obj = null;
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean isSuccessful) {
			// Posts to the same handler as the suggestions path, so both request styles share one
			// result display.
			Message msg = Message.obtain();

			Bundle b = new Bundle();
			b.putBoolean("result", isSuccessful);
			msg.setData(b);
			moreLikeThisFragmentHandler.sendMessage(msg);
		}
	}

	/**
	 * Launches the asset detail of the clicked item.
	 */
	protected void launchAssetDetails() {
		// Uses movieAdItemClicked, so a click must have set it first.
		ActivityUtils.launchAssetDetails(
				getActivity(),
				movieAdItemClicked.getContentType(),
				movieAdItemClicked.getContentItemId(),
				false,
				isFromODSearch);
	}

	/**
	 * Interface method of {@link OnItemScrollListener}.
	 * <p>
	 * Block current Item when scrolled out of the visible zone (scroll view)
	 */
	@Override
	public void onItemScrollOutOfScreen() {
		// Called by the scroll view when an item leaves the visible zone, so an unlocked thumbnail
		// does not stay open off screen.
		blockItem();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast requires the list object to be Serializable at run time, or a
		// ClassCastException is thrown.
		outState.putSerializable("recommendation list", (Serializable) mRecommendedProductList);
		outState.putSerializable("library product", mContentDetail);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling with true also interrupts a running background request, and clearing the
		// field stops a second cancel.
		if (mFetchRecommendationDataTask != null) {
			mFetchRecommendationDataTask.cancel(true);
			mFetchRecommendationDataTask = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MsvLog.i(TAG, "Inside onResume........... ");
		// Order matters: item states are rebuilt from parental control first, any unlocked item is
		// then re-locked, and finally both positions and the scroll view are reset. After a resume
		// no item stays unlocked.
		setRecommendedData();
		blockItem();
		refreshPCInList();
	}

	/**
	 * Normalize thumbnails if parental control is applied. The content with
	 * parental control issues will display block message.
	 */
	public void blockItem() {
		// Example: with mUnlockPosition 2, item 2 gets the lock icon, the blocked title and a null
		// URL, and its thumbnail or the grid is redrawn. The position always ends as -1.
		if (mUnlockPosition != -1) {
			Resources resource = mContext.getResources();
			String strTitle = resource.getString(R.string.blocked_content);
			// Assumes the list is non-null whenever a position is unlocked, which holds because
			// positions come from clicks on shown items.
			MovieAdItem itemToBeBlocked = mRecommendedProductList.get(mUnlockPosition);
			itemToBeBlocked.setResId(R.drawable.icon_parentalcontrols_portrait_black); // default
																					   // image
			itemToBeBlocked.setTitleForView(strTitle); // default title
			itemToBeBlocked.setFinalImgUrl(null);
			itemToBeBlocked.setItemBlocked(true);
			loadMovieData(mUnlockPosition, itemToBeBlocked);
			if (mMoreLikeThisGridAdapter != null) {
				mMoreLikeThisGridAdapter.notifyDataSetChanged();
			}
		}
		mUnlockPosition = -1;
	}

	/**
	 * Unblocks the content which has just passed pin check. This will show
	 * pre-displayed thumbnails.
	 */
	public void unblockItem() {
		// Relies on onPinValidationPass setting mUnlockPosition first, and restores the poster
		// URL, flag and title from the item's own data.
		if (mUnlockPosition != -1) {
			MovieAdItem itemToUnblock = mRecommendedProductList.get(mUnlockPosition);
			itemToUnblock.setResId(R.drawable.small_poster); // default
																		// image
			itemToUnblock.setFinalImgUrl(itemToUnblock.getProductLargeImgUrl());
			itemToUnblock.setItemBlocked(false);
			itemToUnblock.setTitleForView(itemToUnblock.getTitle());
			loadMovieData(mUnlockPosition, itemToUnblock);
		}
	}

	/**
	 * Refreshes the visible content view(s) and resets the click and unlock
	 * state.
	 */
	public void refreshPCInList() {
		// Clears both tracked positions, so a later click on a blocked item needs a new PIN.
		if (mMoreLikeThisGridAdapter != null) {
			mMoreLikeThisGridAdapter.notifyDataSetChanged();
		}
		mClickPosition = -1;
		mUnlockPosition = -1;
		if (mMoreLikeThisScrollView != null) {
			mMoreLikeThisScrollView.reset();
		}
	}

	/**
	 * Listener for grid view on scroll event.
	 * <p>
	 * Block recently clicked item while scrolling
	 */
	private AbsListView.OnScrollListener mGridScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Example: with firstVisibleItem 4 and visibleItemCount 6, positions 4 to 9 are
			// visible, so an unlocked item at 2 or 10 is re-locked.
			if (mMoreLikeThisGridAdapter != null && mUnlockPosition != -1
					&& (mUnlockPosition < firstVisibleItem || mUnlockPosition > (firstVisibleItem + visibleItemCount - 1))) {
				blockItem();
				mMoreLikeThisGridAdapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * Interface for Pin check result. Should be implemented by class which
	 * needs pin dialog.
	 */
	@Override
	public void onPinValidationFail() {}

	@Override
	public void onPinValidationPass() {
		// The last clicked position becomes the single unlocked one, and is then drawn with its
		// real poster and title.
		mUnlockPosition = mClickPosition;
		unblockItem();
		if (mMoreLikeThisGridAdapter != null) {
			mMoreLikeThisGridAdapter.notifyDataSetChanged();
		} else {
			// In scroll-view mode the view is told which index is open, so it can track when that
			// item leaves the screen.
			if (mMoreLikeThisScrollView != null) {
				mMoreLikeThisScrollView.setUnlockPosition(mUnlockPosition);
			}
		}
	}

	/**
	 * This method frees up the used resources, be it system resources, variable
	 * references etc.
	 */
	@Override
	public void cleanUpResources() {

		// Also drops every thumbnail view reference. Anything that touches the thumbnail arrays
		// afterward would dereference null, so this must run only after view use ends.
		if (mFetchRecommendationDataTask != null) {
			mFetchRecommendationDataTask.cancel(true);
			mFetchRecommendationDataTask = null;
		}

		for (int i = 0; i < thumbnailImageViews.length; i++) {
			thumbnailImageViews[i] = null;
		}
		for (int i = 0; i < thumbnailTextViews.length; i++) {
			thumbnailTextViews[i] = null;
		}
		thumbnailImageViews = null;
		thumbnailTextViews = null;
		mNoRecommendationTextView = null;
		progressLayout = null;

	}
}
