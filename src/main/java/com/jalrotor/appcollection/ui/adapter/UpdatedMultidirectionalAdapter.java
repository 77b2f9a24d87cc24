/*
 * Feeds a vertical list of category rows, each a horizontally scrolling strip of at most ten asset
 * posters, from a list of UpdatedCategoryGroup. The outer adapter picks one of two row layouts by
 * group id, and each recycled row keeps its own inner MultiDirectionalAdapter, which getView
 * rebinds to the row's group. Regular-row posters pass through loadData, which checks the parental
 * rating and shows either a blocked icon or the poster loaded with Picasso. Tapping a blocked
 * poster opens a PIN dialog; on a pass, the row and item pair is stored as unlocked and the list
 * is redrawn. Scroll callbacks save each row's position into its group for restoring later, and
 * clear the unlock once that item scrolls out of view.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.MovieListFragment;
import com.jalrotor.appcollection.mm.msv.data.UpdatedCategoryGroup;
import com.jalrotor.appcollection.mm.tvepisodes.TvEpisodeListFragment;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.fragment.OnDemandNetworksFragment;
import com.jalrotor.appcollection.ui.fragment.OnDemandPremiumFragment;
import com.jalrotor.appcollection.ui.view.FiOSMultiDirectionalScrollView;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.utils.ui.UpdatedPremiumLandingItemClickListener;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.models.ImageData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UpdatedMultidirectionalAdapter extends BaseAdapter implements
		ParentalControlPinResponseListener,
		FiOSMultiDirectionalScrollView.OnScrollListener {
	/**
	 * Row view types returned by getItemViewType; they must stay below getViewTypeCount, which is
	 * 2.
	 */
	private static final int PREMIUM_VIEW = 0;
	private static final int REGULAR_VIEW = 1;
	/**
	 * Caps each strip at ten items and is also the threshold for the view-all button: a group with
	 * ten or more assets shows it.
	 */
	private final static int MAX_HORIZONTAL_LIST_ITEM = 10;
	private Context mContext;
	private LayoutInflater mInflater;
	protected String pid;
	protected String paid;
	private List<UpdatedCategoryGroup> categoryList;
	/**
	 * Scratch value for the view type of the current getView call; both the outer and the inner
	 * getView overwrite it.
	 */
	private int mViewType;
	private Activity mActivity;
	private String brandingUrl;
	protected String mContentTypeRequested;
	protected String mSeriesId;
	protected String mContentIdRequested;
	private String mBranding;
	/**
	 * Default for the first constructor; the second constructor replaces it with its argument.
	 */
	private String mNetworkId = "0";
	private ParentalControlPinDialog pinDialog;
	/**
	 * Together with mUnLockedParentPos, names the single item unlocked by a PIN as an item index
	 * and a row index; -1 in both means nothing is unlocked.
	 */
	private int positionUnblocked = -1;
	/**
	 * Holds the tapped item while the PIN dialog is open; copied into the unlocked pair on a pass
	 * and set to -1 on a fail.
	 */
	private int mCLickedPosition;
	/**
	 * Set true after a PIN pass so that onScroll may clear the unlock once the item leaves view.
	 */
	private boolean isListCanRefresh;
	private int mUnLockedParentPos;
	private int mClickedParentPosition;
	/**
	 * Passed into the view-all fragment arguments; the value 7 suppresses the isShowLogo flag.
	 */
	private int mType;

	public int getPositionUnblocked() {
		return positionUnblocked;
	}

	public void setPositionUnblocked(int positionUnblocked) {
		this.positionUnblocked = positionUnblocked;
	}

	/**
	 * Holder for regular rows. Premium rows use ViewHolder2; the list reuses a view only for rows
	 * of the same view type, so each getTag cast matches.
	 */
	static class ViewHolder1 {
		TextView titleHeader;
		TextView buttonViewAll;
		FiOSMultiDirectionalScrollView mMultiDirectionalScrollView;
		UpdatedMultidirectionalAdapter.MultiDirectionalAdapter adapter;
	}

	static class ViewHolder2 {
		TextView titleHeader;
		TextView buttonViewAll;
		FiOSMultiDirectionalScrollView mMultiDirectionalScrollView;
		UpdatedMultidirectionalAdapter.MultiDirectionalAdapter adapter;
	}

	public UpdatedMultidirectionalAdapter(Activity activity,
			List<UpdatedCategoryGroup> categoryList, int type) {
		// The application context is used for inflation, strings and bootstrap properties, while
		// the activity is kept for fragment navigation, toasts' sibling dialogs and detail
		// launches.
		mContext = activity.getApplicationContext();
		mActivity = activity;
		mInflater = LayoutInflater.from(mContext);
		this.categoryList = categoryList;
		mType = type;
		brandingUrl = null;
		resetPositionUnblocked();
	}

	public UpdatedMultidirectionalAdapter(Activity activity,
			List<UpdatedCategoryGroup> categoryList, int type,
			String brandingUrl, String mNetworkId, String networkName) {
		mContext = activity.getApplicationContext();
		mActivity = activity;
		mInflater = LayoutInflater.from(mContext);
		this.categoryList = categoryList;
		mType = type;
		// The branding path is prefixed with the bootstrap image base URL only when it is
		// non-empty and not the text "null"; otherwise brandingUrl stays null.
		if (brandingUrl != null && brandingUrl.length() > 0
				&& !brandingUrl.equalsIgnoreCase("null")) {
			String url = CommonUtils.getBootStrapPropertyValue(mContext,
					"NETWORK_IMAGE_LIB_BASE_URL") + brandingUrl;
			this.brandingUrl = url;
		}
		this.mNetworkId = mNetworkId;
		resetPositionUnblocked();
	}

	/**
	 * Only swaps the reference; rows do not change until notifyDataSetChanged is called.
	 */
	public void setCategoryList(List<UpdatedCategoryGroup> categoryList) {
		this.categoryList = categoryList;
	}

	@Override
	public int getCount() {
		// A null id on the first group hides every row; for example, groups with ids [null, "X"]
		// give a count of 0.
		if (categoryList == null || categoryList.isEmpty()
				|| categoryList.get(0).getId() == null) {
			return 0;
		}
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Ids are compared case-sensitively here, while the premium view-all listener compares
		// ignoring case.
		if ((categoryList.get(position).getId().equals("PRM") || categoryList
				.get(position).getId().equals("NTW"))) {
			return PREMIUM_VIEW;
		}
		return REGULAR_VIEW;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mViewType = getItemViewType(position);
		// Holds the group's asset count, or zero when its list is null; it drives both view-all
		// visibility and whether the strip is rebound.
		int showButton = 0;
		if (categoryList.get(position).getMoviesList() != null) {
			showButton = categoryList.get(position).getMoviesList().size();
		}

		if (mViewType == REGULAR_VIEW) {
			ViewHolder1 holder;
			if (convertView == null) {
				holder = new ViewHolder1();
				convertView = mInflater.inflate(
						R.layout.featured_multi_directional_gallery_list, null);
				holder.buttonViewAll = (TextView) convertView
						.findViewById(R.id.bt_viewAll);
				holder.titleHeader = (TextView) convertView
						.findViewById(R.id.category_title);
				holder.mMultiDirectionalScrollView = (FiOSMultiDirectionalScrollView) convertView
						.findViewById(R.id.mMultiWayView);
				// The listener is set once at inflation; it finds the row's group through the
				// position tag set on every bind, so it stays correct after recycling.
				holder.mMultiDirectionalScrollView
						.setOnScrollListener(UpdatedMultidirectionalAdapter.this);
				holder.adapter = new UpdatedMultidirectionalAdapter.MultiDirectionalAdapter();
				holder.mMultiDirectionalScrollView.setAdapter(holder.adapter);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();

			}

			// The shared view-all listener reads the group back from this tag.
			holder.buttonViewAll.setTag(categoryList.get(position));
			holder.buttonViewAll.setOnClickListener(mViewAllButtonClickListener);

			holder.titleHeader.setText(categoryList.get(position)
					.getCategoryName());

			// For example, 9 assets make the button invisible while it keeps its space, and 10
			// make it visible; premium rows use GONE instead.
			if (showButton < MAX_HORIZONTAL_LIST_ITEM) {
				holder.buttonViewAll.setVisibility(View.INVISIBLE);
			} else {
				holder.buttonViewAll.setVisibility(View.VISIBLE);
			}

			// Groups of type "MOV", compared ignoring case, get the movie icon; every other type
			// gets the TV icon.
			if (categoryList.get(position).getType().equalsIgnoreCase("MOV")) {
				holder.titleHeader.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icn_movie, 0, 0, 0);
			} else {
				holder.titleHeader.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icn_tv_show, 0, 0, 0);
			}

			setVisibility(holder);
			// onScrollStateChanged and onScroll read this tag as the row index of the group.
			holder.mMultiDirectionalScrollView.setTag(position);

			// The child adapter is rebound when the group has assets. Otherwise it is cleared, so a
			// recycled row with an empty group shows no items.
			if (categoryList.get(position) != null && showButton > 0) {
				holder.adapter.setData(categoryList.get(position), position,
						convertView, parent);
				// scroll to its last position
				holder.mMultiDirectionalScrollView.setSelectionFromOffset(
						categoryList.get(position).getIndex(),
						categoryList.get(position).getOffSet());
			} else {
				holder.adapter.list = new ArrayList<FeaturedAsset>();
				holder.adapter.notifyDataSetChanged();
			}

		} else {
			ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = mInflater
						.inflate(
								R.layout.featured_multi_directional_premium_gallery_list,
								null);
				holder.buttonViewAll = (TextView) convertView
						.findViewById(R.id.bt_viewAll);
				holder.titleHeader = (TextView) convertView
						.findViewById(R.id.category_title);
				holder.mMultiDirectionalScrollView = (FiOSMultiDirectionalScrollView) convertView
						.findViewById(R.id.mMultiWayView);
				holder.mMultiDirectionalScrollView
						.setOnScrollListener(UpdatedMultidirectionalAdapter.this);
				holder.adapter = new UpdatedMultidirectionalAdapter.MultiDirectionalAdapter();
				holder.mMultiDirectionalScrollView.setAdapter(holder.adapter);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			// GONE, so a hidden button takes no space in the premium layout.
			if (showButton < MAX_HORIZONTAL_LIST_ITEM) {
				holder.buttonViewAll.setVisibility(View.GONE);
			} else {
				holder.buttonViewAll.setVisibility(View.VISIBLE);
			}

			holder.buttonViewAll.setTag(categoryList.get(position));
			// A new listener is set on every bind: "PRM" opens the premium fragment and "NTW"
			// opens the networks fragment, ignoring case; any other id does nothing.
			holder.buttonViewAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (((UpdatedCategoryGroup) view.getTag()).getId()
							.equalsIgnoreCase("PRM")) {
						OnDemandPremiumFragment fragment = new OnDemandPremiumFragment();
						((HomeActivity) mActivity).replaceFragment(
								R.id.fragment_content, fragment,
								"Premium", true);
					} else if (((UpdatedCategoryGroup) view.getTag()).getId()
							.equalsIgnoreCase("NTW")) {
						OnDemandNetworksFragment fragment = new OnDemandNetworksFragment();
						((HomeActivity) mActivity).replaceFragment(
								R.id.fragment_content, fragment,
								"Networks", true);
					}
				}
			});

			holder.titleHeader.setText(categoryList.get(position)
					.getCategoryName());
			// Premium headers carry no icon.
			holder.titleHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			setThumbnailVisibility(holder);
			holder.mMultiDirectionalScrollView.setTag(position);

			// Unlike regular rows, premium rows do not restore a saved scroll position.
			if (categoryList.get(position) != null && showButton > 0) {
				holder.adapter.setData(categoryList.get(position), position,
						convertView, parent);
			} else {
				holder.adapter.list = new ArrayList<FeaturedAsset>();
				holder.adapter.notifyDataSetChanged();
			}

		}

		return convertView;
	}

	/**
	 * Clears both halves of the unlocked pair, so every blocked item shows as blocked on its next
	 * bind.
	 */
	public void resetPositionUnblocked() {
		setPositionUnblocked(-1);
		mUnLockedParentPos = -1;
	}

	public boolean isListCanRefresh() {
		return isListCanRefresh;
	}

	public void setListCanRefresh(boolean isListCanRefresh) {
		this.isListCanRefresh = isListCanRefresh;
	}

	public int getUnLockedParentPos() {
		return mUnLockedParentPos;
	}

	public void setUnLockedParentPos(int mUnLockedParentPos) {
		this.mUnLockedParentPos = mUnLockedParentPos;
	}

	/**
	 * One per row: holds the bound group, its assets, the row index and the outer row view and
	 * parent, which it forwards to loadData.
	 */
	class MultiDirectionalAdapter extends BaseAdapter {

		UpdatedCategoryGroup categoryGroup;
		List<FeaturedAsset> list = new ArrayList<FeaturedAsset>();
		int parentPosition;
		View mConvertView;
		ViewGroup mParent;

		/**
		 * Replaces the strip's data with the group's asset list and notifies so that the strip
		 * redraws.
		 */
		private void setData(UpdatedCategoryGroup movies, int parentPosition,
				View convertView, ViewGroup parent) {
			categoryGroup = movies;
			list = movies.getMoviesList();
			this.parentPosition = parentPosition;
			this.mConvertView = convertView;
			this.mParent = parent;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// For example, a group of 25 assets shows 10; the rest are reached through view-all.
			if (list.size() > MAX_HORIZONTAL_LIST_ITEM) {
				return MAX_HORIZONTAL_LIST_ITEM;
			}
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Every item in one strip shares its group's type, so a strip uses a single item
			// layout.
			if (categoryGroup != null
					&& (categoryGroup.getId().equals("PRM") || categoryGroup
							.getId().equals("NTW"))) {
				return PREMIUM_VIEW;
			}
			return REGULAR_VIEW;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			mViewType = getItemViewType(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				if (mViewType == REGULAR_VIEW) {
					convertView = mInflater.inflate(
							R.layout.featured_multi_directional_list_item,
							parent, false);
					holder.mTextView = (TextView) convertView
							.findViewById(R.id.tv_thumbnail);
					holder.mThumbnailImgView = (ImageView) convertView
							.findViewById(R.id.iv_thumbnail);
					holder.mSubChannelImgView = (ImageView) convertView
							.findViewById(R.id.iv_subsChannel);
				} else {
					convertView = mInflater
							.inflate(
									R.layout.featured_multi_directional_premium_gallery_list_item,
									parent, false);
					holder.mThumbnailImgView = (ImageView) convertView
							.findViewById(R.id.iv_thumbnail_prm);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Regular items go through loadData for the parental check; premium items load the
			// poster directly with no rating check.
			if (mViewType == REGULAR_VIEW) {
				loadData(holder.mThumbnailImgView, holder.mTextView,
						list.get(position), position, parentPosition,
						mConvertView, mParent);

			} else {
				// Picks a portrait poster sized for the current resources; when none is found, the
				// image view is left as it is.
				ImageData imageData = ImageData.getSizedImage(
						parent.getResources(), list.get(position).getImages()
								.getPosters(), "portrait");
				if (imageData != null) {
					String assetImagePath;
					// A URL containing "http" is used as is; otherwise it is relative, so for
					// example "/a.jpg" becomes the bootstrap base URL followed by "/a.jpg".
					if (imageData.getUrl().contains("http")) {
						assetImagePath = imageData.getUrl();
					} else {
						String IMAGE_LIB_BASE_URL_KEY = CommonUtils
								.getBootStrapPropertyValue(mContext,
										"NETWORK_IMAGE_LIB_BASE_URL");
						assetImagePath = IMAGE_LIB_BASE_URL_KEY
								+ imageData.getUrl();

					}

					// Final copy so the error callback can log which URL failed.
					final String movieUrl = assetImagePath;

					Picasso.with(holder.mThumbnailImgView.getContext())
							.load(assetImagePath)
							.placeholder(R.drawable.small_poster)
							.error(R.drawable.small_poster)
							.into(holder.mThumbnailImgView, new Callback() {
								@Override
								public void onSuccess() {

								}

								@Override
								public void onError() {
									MsvLog.e(
											UpdatedMultidirectionalAdapter.class
													.getSimpleName(),
											new ImageLoadProblem(movieUrl));
								}
							});
				}

				// The premium click listener gets its asset from this tag.
				holder.mThumbnailImgView.setTag(list.get(position));
				holder.mThumbnailImgView
						.setOnClickListener(new UpdatedPremiumLandingItemClickListener(
								mActivity));
			}
			return convertView;
		}

		class ViewHolder {
			TextView mTextView;
			ImageView mThumbnailImgView;
			ImageView mSubChannelImgView;
		}
	}

	/**
	 * Binds one regular poster and its title, with parental blocking, and installs the click
	 * handling that leads either to the PIN dialog or to the details page.
	 */
	private void loadData(final ImageView thumbnail, final TextView textView,
			final FeaturedAsset movie, final int position,
			final int parentPosition, View mConvertView, ViewGroup parent) {

		thumbnail.setVisibility(View.VISIBLE);
		final String tvRating = movie.getRatings().getTvRatings();

		// Both indexes must match the unlocked pair; for example, if item 3 in row 1 is unlocked,
		// item 3 in row 2 is still blocked.
		final boolean isContentItemUnblocked = position == getPositionUnblocked()
				&& parentPosition == getUnLockedParentPos();
		final boolean isBlocked = ParentalControlHelper.isContentBlockedForOD(
				tvRating, mContext, movie.getAssetType())
				&& !isContentItemUnblocked;
		if (isBlocked) {
			// Cancels any pending load into this recycled view so that a late poster cannot
			// replace the blocked icon.
			Picasso.with(thumbnail.getContext()).cancelRequest(thumbnail);
			thumbnail
					.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
			textView.setText(mContext.getString(R.string.blocked_content));
		} else {
			String lowUsageUrlHead = CommonUtils.getBootStrapPropertyValue(
					mContext, "NETWORK_IMAGE_LIB_BASE_URL");

			ImageData imageData = ImageData.getSizedImage(parent.getResources(),
					movie.getImages().getPosters(), "portrait");
			// Stays null when no portrait poster exists and is handed to Picasso that way.
			String assetImagePath = null;
			if (imageData != null) {
				if (imageData.getUrl().contains("http")) {
					assetImagePath = imageData.getUrl();
				} else {
					assetImagePath = lowUsageUrlHead + imageData.getUrl();

				}
			}

			final String movieUrl = assetImagePath;

			Picasso.with(thumbnail.getContext()).load(assetImagePath)
					.placeholder(R.drawable.small_poster)
					.error(R.drawable.small_poster)
					.into(thumbnail, new Callback() {
						@Override
						public void onSuccess() {

						}

						@Override
						public void onError() {
							MsvLog.e(UpdatedMultidirectionalAdapter.class
									.getSimpleName(),
									new ImageLoadProblem(movieUrl));
						}
					});
			textView.setText(movie.getTitle());
		}

		// Set onClick listeners
		thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// With no asset type, nothing can be launched, so the tap ends with a toast.
				if (movie.getAssetType() == null) {
					Toast.makeText(
							mContext,
							"No Content Type retuned from Server",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Stored in fields for showDetailsPage, now or after a PIN pass; mSeriesId keeps
				// its previous value when the asset has no episode info.
				mContentIdRequested = movie.getCid();
				mContentTypeRequested = movie.getAssetType();
				pid = movie.getId();

				if (movie.getEpisodeInfo() != null) {
					mSeriesId = movie.getEpisodeInfo().getSeriesId();
				}

				mBranding = movie.getBranding();

				// Clears the unlock only when both the item and the row differ from the unlocked
				// pair, then redraws so that the item shows as blocked again.
				if (position != getPositionUnblocked()
						&& parentPosition != getUnLockedParentPos()) {
					resetPositionUnblocked();
					notifyDataSetChanged();
				}

				if (isBlocked) {
					// Created on first need and reused; its result arrives through
					// onPinValidationPass or onPinValidationFail.
					if (pinDialog == null) {
						pinDialog = new ParentalControlPinDialog(mActivity,
								UpdatedMultidirectionalAdapter.this, false);
					}
					// The tapped pair is recorded before any old unlock is cleared and the list
					// redrawn, so the pass callback knows which item to unlock.
					mCLickedPosition = position;
					mClickedParentPosition = parentPosition;
					resetPositionUnblocked();
					notifyDataSetChanged();
					pinDialog
							.showDialog(2);
				} else {

					// Unblocked taps leave no pending PIN target.
					mCLickedPosition = -1;
					mClickedParentPosition = -1;

					showDetailsPage();
				}
			}
		});

	}

	/**
	 * Uses the fields captured by the most recent poster tap.
	 */
	protected void showDetailsPage() {
		ActivityUtils.launchDetailsPage(mActivity, mContentTypeRequested,
				mContentIdRequested, false, pid, paid, mSeriesId, mBranding,
				false);
	}

	@Override
	public void onPinValidationFail() {
		mClickedParentPosition = -1;
		mCLickedPosition = -1;
	}

	@Override
	public void onPinValidationPass() {

		// Moves the pending pair into the unlocked pair and lets onScroll clear it later; the
		// redraw makes loadData show the real poster.
		setUnLockedParentPos(mClickedParentPosition);
		setPositionUnblocked(mCLickedPosition);
		setListCanRefresh(true);
		refreshScreen();
	}

	public void refreshScreen() {
		notifyDataSetChanged();
	}

	private void setThumbnailVisibility(
			UpdatedMultidirectionalAdapter.ViewHolder2 holder2) {

	}

	private void setVisibility(
			UpdatedMultidirectionalAdapter.ViewHolder1 holder1) {

	}

	@Override
	public void onScrollStateChanged(FiOSMultiDirectionalScrollView view,
			int scrollState) {
		// store first visible item and its offset for the row
		if (scrollState != 2) {
			// Saves the strip's first visible index and the left edge of its first child; for
			// example, index 4 with its edge at -30 is stored as 4 and -30, which getView later
			// passes to setSelectionFromOffset.
			final int currentFirstVisibleItem = view.getFirstVisiblePosition();
			final View child = view.getChildAt(0);
			int mOffSet = 0;
			if (child != null) {
				mOffSet = child.getLeft();
			}
			categoryList.get((Integer) view.getTag()).setIndex(
					currentFirstVisibleItem);
			categoryList.get((Integer) view.getTag()).setOffSet(mOffSet);
		}

	}

	@Override
	public void onScroll(FiOSMultiDirectionalScrollView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Returns early when the strip has no row tag.
		if (view == null || (Integer) view.getTag() == null) {
			return;
		}
		final int parentPosition = (Integer) view.getTag();

		// Only the row holding the unlock is checked, and only after a PIN pass. For example, with
		// item 2 unlocked, first visible item 5 and 4 visible, the range is 5 to 8, so the unlock
		// is cleared and item 2 is blocked again on its next bind.
		if (getUnLockedParentPos() != -1
				&& parentPosition == getUnLockedParentPos()) {
			if (isListCanRefresh()
					&& (getPositionUnblocked() < firstVisibleItem || getPositionUnblocked() > firstVisibleItem
							+ visibleItemCount - 1)) {
				resetPositionUnblocked();
				setListCanRefresh(false);
			}
		}
	}

	/**
	 * View-all handler for regular rows: it opens a movie list or a TV episode list, both filtered
	 * to the group, with the same argument keys but a different request code, then records a
	 * tracking event.
	 */
	private final View.OnClickListener mViewAllButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			UpdatedCategoryGroup group = (UpdatedCategoryGroup) view.getTag();
			// The first asset decides the target: a type of "MOVIE", ignoring case, opens the
			// movie list, and anything else opens the episode list; the button is only shown for
			// groups with at least ten assets.
			if (group.getMoviesList().get(0).getAssetType()
					.equalsIgnoreCase("MOVIE")) {
				MovieListFragment msvFragment = new MovieListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("request", 703);
				bundle.putString("GenericProdID", group.getId());
				bundle.putString("title", group.getCategoryName());
				bundle.putBoolean("isChildFragment", true);
				bundle.putString("filter", "Original Release Date");
				bundle.putInt("type", mType);
				bundle.putInt("viewType", 12);
				bundle.putString("networkID", mNetworkId);
				bundle.putString("branding", mBranding);

				// A type other than 7 asks the list fragment to show the logo.
				if (mType != 7) {
					bundle.putBoolean("isShowLogo", true);
				}
				msvFragment.setArguments(bundle);
				if (mActivity instanceof HomeActivity) {
					((HomeActivity) mActivity).resetSelectedTab();
				}
				((HomeActivity) mActivity).replaceFragment(R.id.fragment_content,
						msvFragment, AppConstants.FRAGMENT_WHATS_HOT, true);

			} else {
				TvEpisodeListFragment tvFragment = new TvEpisodeListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("request", 724);
				bundle.putString("GenericProdID", group.getId());
				bundle.putString("title", group.getCategoryName());
				bundle.putBoolean("isChildFragment", true);
				bundle.putString("filter", "Original Release Date");
				bundle.putInt("type", mType);
				bundle.putInt("viewType", 12);
				bundle.putString("networkID", mNetworkId);
				bundle.putString("branding", mBranding);

				tvFragment.setArguments(bundle);

				// Added after setArguments, to the same bundle object the fragment was given.
				if (mType != 7) {
					bundle.putBoolean("isShowLogo", true);
				}
				if (mActivity instanceof HomeActivity) {
					((HomeActivity) mActivity).resetSelectedTab();
				}
				((HomeActivity) mActivity).replaceFragment(R.id.fragment_content,
						tvFragment, AppConstants.FRAGMENT_WHATS_HOT, true);

			}

			// Tracks the view-all tap with the category name after the navigation.
			TrackingHelper.trackOnDemandInteractions("view all:"
					+ group.getCategoryName());
		}
	};
}
