/*
 * Feeds a vertical list in which each row is one category group, shown as a horizontal strip of
 * poster tiles. The outer getView picks one of two row layouts by group id ("PRM"/"NTW" versus any
 * other id), binds the header and the view-all button, and hands the group to that row's inner
 * MultiDirectionalAdapter, which builds the tiles. Regular tiles go through loadData, which
 * applies parental-control blocking and wires each click either to the details page or to a PIN
 * dialog. The dialog calls back into onPinValidationPass/Fail, which store or drop one unlocked
 * (tile, row) pair. Scroll callbacks save each strip's position on its CategoryGroup and clear the
 * unlock once that tile leaves view.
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
import com.jalrotor.appcollection.mm.msv.data.CategoryGroup;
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
import com.jalrotor.appcollection.utils.ui.PremiumLandingItemClickListener;
import com.jalrotor.tve.models.ContentItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CuratedMultidirectionalAdapter extends BaseAdapter implements ParentalControlPinResponseListener,
		FiOSMultiDirectionalScrollView.OnScrollListener {

	/**
	 * Caps the tiles shown per strip and also sets the view-all threshold: a group with 10 or more
	 * items shows the button, and one with 9 hides it.
	 */
	private static final int MAX_HORIZONTAL_LIST_ITEM = 10;
	/**
	 * Row and tile type ids; getViewTypeCount returns 2, so ListView needs these ids to stay
	 * within 0 and 1.
	 */
	private static final int PREMIUM_VIEW = 0;
	private static final int REGULAR_VIEW = 1;
	/**
	 * Details of the last tapped tile, stored by the click handler in loadData and read by
	 * showDetailsPage; mBranding also goes into the view-all arguments.
	 */
	protected String mContentIdRequested;
	protected String mContentTypeRequested;
	protected String mSeriesId;
	protected String pid,paid;
	private Context mContext;
	private Activity mActivity;
	/**
	 * Keeps "0" only with the first constructor; the second one overwrites it with the networkid
	 * argument.
	 */
	private String mNetworkId = "0";
	private List<CategoryGroup> categoryList;
	private LayoutInflater mInflater;

	/**
	 * Tile and row of a click that is waiting on the PIN dialog, or -1 when no click is pending.
	 */
	private int mCLickedPosition;
	private int mClickedParentPosition;
	/**
	 * Together with mUnLockedParentPos, names the single tile drawn unblocked after a correct PIN;
	 * -1 means no tile is unlocked.
	 */
	private int positionUnblocked = -1;
	private ParentalControlPinDialog pinDialog;
	/**
	 * Set after a PIN pass so that onScroll may clear the unlock once the tile scrolls out of
	 * view.
	 */
	private boolean isListCanRefresh;
	private int mUnLockedParentPos;
	/**
	 * Written by both the outer and the inner getView just before each read, so it only holds the
	 * type of the view bound most recently.
	 */
	private int mViewType;
	/**
	 * Passed on to the view-all fragments and compared with 7 before isShowLogo is added.
	 */
	private int mType;
	private String brandingUrl;
	private String mBranding;


	public CuratedMultidirectionalAdapter(Activity activity, List<CategoryGroup> list, int type) {
		this.mContext = activity.getApplicationContext();
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(mContext);
		categoryList = list;
		mType = type;
		brandingUrl = null;
		resetPositionUnblocked();
	}

	public CuratedMultidirectionalAdapter(Activity activity, List<CategoryGroup> list, int type, String branding, String networkid, String name) {
		this.mContext = activity.getApplicationContext();
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(mContext);
		categoryList = list;
		mType = type;
		// Null, empty and literal "null" (any case) are skipped, leaving brandingUrl unset;
		// otherwise the value is the bootstrap image base URL followed by the branding string.
		if(branding != null && branding.length()>0 && !(branding.equalsIgnoreCase("null")))
			brandingUrl = CommonUtils.getBootStrapPropertyValue(mContext, "NETWORK_IMAGE_LIB_BASE_URL") + branding;
		this.mNetworkId = networkid;
		resetPositionUnblocked();

	}

	/**
	 * Does not notify the list; callers must follow it with refreshScreen or notifyDataSetChanged.
	 */
	public void setCategoryList(List<CategoryGroup> list){
		categoryList = list;
	}

	@Override
	public int getCount() {
		// Reports the whole list as empty when the first group has a null id. Only row 0 is
		// checked this way, although getItemViewType calls getId() on every row.
		if (categoryList == null || categoryList.isEmpty() || categoryList.get(0).getId() == null ) {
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Exact-case match here, while the view-all handler compares ignoring case; every group
		// that is shown needs a non-null id.
		if(categoryList.get(position).getId().equals("PRM") || categoryList.get(position).getId().equals("NTW")){
			return PREMIUM_VIEW;
		}
		else{
			return REGULAR_VIEW;
		}
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		View view = convertView;
		mViewType = getItemViewType(position);

		// A null content list counts as zero items, which hides view-all and empties the strip
		// below.
		int itemCount = 0;
		if(categoryList.get(position).getContentItems() != null){
			itemCount = categoryList.get(position).getContentItems().size();
		}

		if (mViewType == REGULAR_VIEW) {
			if (view == null) {
				viewHolder1 = new ViewHolder1();
				// Inflated without a parent, so the layout params on the XML root are not applied.
				view = mInflater.inflate(R.layout.featured_multi_directional_gallery_list, null);
				viewHolder1.buttonViewAll = (TextView) view.findViewById(R.id.bt_viewAll);
				viewHolder1.titleHeader = (TextView) view.findViewById(R.id.category_title);
				viewHolder1.mMultiDirectionalScrollView = (FiOSMultiDirectionalScrollView) view.findViewById(R.id.mMultiWayView);
				// Every strip reports its scrolls to this adapter, which reads the row index back
				// from the strip's tag.
				viewHolder1.mMultiDirectionalScrollView.setOnScrollListener(this);
				// One inner adapter per row view; a recycled row gets new data through setData
				// instead of a new adapter.
				viewHolder1.adapter = new MultiDirectionalAdapter();
				viewHolder1.mMultiDirectionalScrollView.setAdapter(viewHolder1.adapter);

				view.setTag(viewHolder1);
			} else {
				viewHolder1 = (ViewHolder1) view.getTag();
			}
			/**
			 * Adding onclick of the 'view all' button
			 */
			viewHolder1.buttonViewAll.setTag(categoryList.get(position));
			viewHolder1.buttonViewAll.setOnClickListener(mViewAllButtonClickListener);

			viewHolder1.titleHeader.setText(categoryList.get(position).getCategoryName());

			// Regular rows use INVISIBLE, which keeps the button's space in the header; premium
			// rows use GONE below.
			if(itemCount < MAX_HORIZONTAL_LIST_ITEM){
				viewHolder1.buttonViewAll.setVisibility(View.INVISIBLE);
			}
			else {
				viewHolder1.buttonViewAll.setVisibility(View.VISIBLE);
			}

			// getType must be non-null; "MOV" in any case gets the movie icon, and any other type
			// gets the TV icon.
			if(categoryList.get(position).getType().equalsIgnoreCase("MOV"))
			viewHolder1.titleHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_movie, 0, 0, 0);
			else
			viewHolder1.titleHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_tv_show, 0, 0, 0);

			setVisibility(viewHolder1);

			// The row position is stored as the tag, which both scroll callbacks cast back to int.
			viewHolder1.mMultiDirectionalScrollView.setTag(position);
			if(categoryList.get(position) != null && itemCount > 0){
				viewHolder1.adapter.setData(categoryList.get(position), position, view, parent);

				// The recycled strip may still hold another row's scroll, so the index and pixel
				// offset saved for this group are restored.
				viewHolder1.mMultiDirectionalScrollView.setSelectionFromOffset(categoryList.get(position).getIndex(), categoryList.get(position).getOffSet());
			} else {
				// Swaps the list in directly instead of calling setData, so categoryGroup and
				// parentPosition keep the values of the row bound before.
				viewHolder1.adapter.list = new ArrayList<ContentItem>();
				viewHolder1.adapter.notifyDataSetChanged();
			}

		}else{
			if (view == null) {
				viewHolder2 = new ViewHolder2();
				view = mInflater.inflate(R.layout.featured_multi_directional_premium_gallery_list, null);
				viewHolder2.buttonViewAll = (TextView) view.findViewById(R.id.bt_viewAll);
				viewHolder2.titleHeader = (TextView) view.findViewById(R.id.category_title);
				viewHolder2.mMultiDirectionalScrollView = (FiOSMultiDirectionalScrollView) view.findViewById(R.id.mMultiWayView);
				viewHolder2.mMultiDirectionalScrollView.setOnScrollListener(this);
				viewHolder2.adapter = new MultiDirectionalAdapter();
				viewHolder2.mMultiDirectionalScrollView.setAdapter(viewHolder2.adapter);
				view.setTag(viewHolder2);
			} else {
				viewHolder2 = (ViewHolder2) view.getTag();
			}

			if(itemCount < MAX_HORIZONTAL_LIST_ITEM){
				viewHolder2.buttonViewAll.setVisibility(View.GONE);
			}
			else {
				viewHolder2.buttonViewAll.setVisibility(View.VISIBLE);
			}

			/**
			 * Adding onclick of the 'view all' button
			 */
			viewHolder2.buttonViewAll.setTag(categoryList.get(position));
			// A new listener on every bind: "PRM" opens the premium page, "NTW" opens networks,
			// and any other id does nothing.
			viewHolder2.buttonViewAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ( ((CategoryGroup) v.getTag()).getId().equalsIgnoreCase("PRM") ) {
						OnDemandPremiumFragment fragment = new OnDemandPremiumFragment();
							((HomeActivity) mActivity).replaceFragment(R.id.fragment_content,
									fragment, "Premium", true);
					}else if(((CategoryGroup) v.getTag()).getId().equalsIgnoreCase("NTW")){
						OnDemandNetworksFragment fragment = new OnDemandNetworksFragment();
						((HomeActivity) mActivity).replaceFragment(R.id.fragment_content,
								fragment, "Networks", true);
					}
				}
			});

			viewHolder2.titleHeader.setText(categoryList.get(position).getCategoryName());
			// Premium headers carry no icon.
			viewHolder2.titleHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			setThumbnailVisibility(viewHolder2);

			viewHolder2.mMultiDirectionalScrollView.setTag(position);
			// Premium strips do not restore a saved scroll position the way regular strips do.
			if(categoryList.get(position) != null && itemCount > 0){
				viewHolder2.adapter.setData(categoryList.get(position), position, view, parent);

			} else {
				viewHolder2.adapter.list = new ArrayList<ContentItem>();
				viewHolder2.adapter.notifyDataSetChanged();
			}
		}

		return view;
	}


	/**
	 * Clears both halves of the unlock pair together, so neither can match alone.
	 */
	public void resetPositionUnblocked() {
		setPositionUnblocked(-1);
		mUnLockedParentPos = -1;
	}
	public int getPositionUnblocked() {
		return positionUnblocked;
	}
	public void setPositionUnblocked(int position) {
		positionUnblocked = position;
	}

	public boolean isListCanRefresh() {
		return isListCanRefresh;
	}

	public void setListCanRefresh(boolean b) {
		this.isListCanRefresh = b;

	}

	public int getUnLockedParentPos() {
		return mUnLockedParentPos;
	}

	public void setUnLockedParentPos(int b) {
		this.mUnLockedParentPos = b;
	}

	/**
	 * Rebinds every visible row; each setData call then notifies its inner adapter, which redraws
	 * the tiles.
	 */
	public void refreshScreen() {
		notifyDataSetChanged();
	}




	/**
	 * View holder for stand alone
	 */
	static class ViewHolder1 {
		TextView buttonViewAll, titleHeader;
		FiOSMultiDirectionalScrollView mMultiDirectionalScrollView;
		MultiDirectionalAdapter adapter;
	}

	/* View holder for premium and network galleries */
	static class ViewHolder2 {
		TextView buttonViewAll, titleHeader;
		FiOSMultiDirectionalScrollView mMultiDirectionalScrollView;
		MultiDirectionalAdapter adapter;
	}

	/**
	 * Internal multiDirectionalAdapter
	 */
	class MultiDirectionalAdapter extends BaseAdapter {
		/**
		 * Starts empty so getCount works before setData is first called.
		 */
		List<ContentItem> list = new ArrayList<ContentItem>();
		CategoryGroup categoryGroup;
		int parentPosition;
		/**
		 * The outer row view and its parent, passed on to loadData.
		 */
		View mConvertView;
		ViewGroup mParent;

		private void setData(CategoryGroup object, int position, View convertView, ViewGroup parent) {
			categoryGroup = object;
			list = object.getContentItems();
			parentPosition = position;
			mConvertView = convertView;
			mParent = parent;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// At most 10 tiles per strip, whatever the size of the group.
			if(list.size() >10)
				return MAX_HORIZONTAL_LIST_ITEM;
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
			// Every tile in a strip shares its group's type, so a strip is either all premium
			// tiles or all regular tiles.
			if (categoryGroup != null && (categoryGroup.getId().equals("PRM")
					|| categoryGroup.getId().equals("NTW"))) {
				return PREMIUM_VIEW;
			} else {
				return REGULAR_VIEW;
			}
		}


		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			mViewType = getItemViewType(position);

			if (view == null) {
				holder = new ViewHolder();
				if (mViewType == REGULAR_VIEW) {
					// Regular view
					view = mInflater.inflate(R.layout.featured_multi_directional_list_item, parent, false);

						holder.mTextView = (TextView) view.findViewById(R.id.tv_thumbnail);
						holder.mThumbnailImgView = (ImageView) view.findViewById(R.id.iv_thumbnail);
						holder.mSubChannelImgView = (ImageView) view.findViewById(R.id.iv_subsChannel);
				} else {
					// Premium view
					view = mInflater.inflate(R.layout.featured_multi_directional_premium_gallery_list_item, parent,
							false);
						// Premium tiles bind only an image view; mTextView and mSubChannelImgView
						// stay null.
						holder.mThumbnailImgView = (ImageView) view.findViewById(R.id.iv_thumbnail_prm);
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (mViewType == REGULAR_VIEW) {

				loadData(holder.mThumbnailImgView, holder.mTextView, list.get(position), position, parentPosition, mConvertView, mParent);

			}else{
				// With a null poster URL nothing is loaded, and the recycled image view keeps
				// whatever it showed before.
				if(list.get(position).getPosterUrl() != null) {
					final String movieUrl = list.get(position).getPosterUrl();
					Picasso.with(holder.mThumbnailImgView.getContext())
							.load(movieUrl)
							.placeholder(R.drawable.small_poster)
							.error(R.drawable.small_poster)
							.into(holder.mThumbnailImgView, new Callback() {
								@Override
								public void onSuccess() {
								}

								@Override
								public void onError() {
									MsvLog.e(CuratedMultidirectionalAdapter.class.getSimpleName(), new ImageLoadProblem(movieUrl));
								}
							});
				}
				// The tag carries the ContentItem to PremiumLandingItemClickListener.
				holder.mThumbnailImgView.setTag(list.get(position));
				holder.mThumbnailImgView
						.setOnClickListener(new PremiumLandingItemClickListener(mActivity));
			}

			return view;
		}

		/**
		 * View holder class holds references to thumbnail image view and
		 * text view.
		 */
		class ViewHolder {
			ImageView mThumbnailImgView;
			ImageView mSubChannelImgView;
			TextView mTextView;

		}
	}

	private void loadData(ImageView thumbnail, TextView textView, final ContentItem item, final int pos,
			final int parentPos, View mParent, ViewGroup mConvertView) {
		String rating = null;
		ImageView imageView = null;

			imageView = thumbnail;
			imageView.setVisibility(View.VISIBLE);
			rating = item.getRating();
			// A tile counts as unlocked only when both indexes match the stored pair. With pair
			// (3, 1), tile 3 of row 1 is unlocked, but tile 3 of row 2 is not.
			boolean unlocked = pos == getPositionUnblocked() && parentPos == getUnLockedParentPos();

			// The helper decides blocking from rating and type; the unlock overrides it for one
			// tile only.
			boolean isBlocked = ParentalControlHelper.isContentBlockedForOD(rating, mContext,item.getType()) && (!unlocked);

			if (isBlocked) {
				imageView.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
				textView.setText(mContext.getString(R.string.blocked_content));
			} else {
				final String movieUrl = item.getPosterUrl();
				Picasso.with(imageView.getContext())
						.load(movieUrl)
						.placeholder(R.drawable.small_poster)
						.error(R.drawable.small_poster)
						.into(imageView, new Callback() {
							@Override
							public void onSuccess() {
							}

							@Override
							public void onError() {
								MsvLog.e(CuratedMultidirectionalAdapter.class.getSimpleName(), new ImageLoadProblem(movieUrl));
							}
						});
				textView.setText(item.getTitle());
			}

			// A new listener on every bind, holding this tile's item and its indexes.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A null type stops the click with a toast, before any request field is
					// stored.
					if (item.getType() == null) {
						Toast.makeText(mContext, "No Content Type retuned from Server", Toast.LENGTH_SHORT).show();
						return;
					}
					mContentIdRequested = item.getId();
					mContentTypeRequested = item.getType();
					pid = item.getPid();
					paid = item.getPaid();
					mSeriesId = item.getSeriesId();
					mBranding = item.getBranding();

                    // Clears the unlock only when both the tile and the row differ from the pair.
                    // With pair (3, 1), a tap on (5, 1) keeps it, because the row matches.
                    if(pos != getPositionUnblocked() && parentPos != getUnLockedParentPos()){
						resetPositionUnblocked();
						notifyDataSetChanged();
					}

					// The gate here is item.isBlocked(), not the helper used for drawing. A gated
					// tap records the pending click and clears any earlier unlock, then redraws so
					// that earlier tile shows as blocked again.
					if (item.isBlocked() && !(pos == getPositionUnblocked() && parentPos == getUnLockedParentPos())) {

						// One dialog is created lazily and then reused for every later PIN prompt.
						if (pinDialog == null) {
							pinDialog = new ParentalControlPinDialog(mActivity, CuratedMultidirectionalAdapter.this,false);
						}
						mCLickedPosition = pos;
						mClickedParentPosition = parentPos;
						resetPositionUnblocked();
						notifyDataSetChanged();
						pinDialog.showDialog(2);
					} else {
						// No PIN is needed, so any pending click is cleared and details open
						// straight away.
						mCLickedPosition = -1;
						mClickedParentPosition = -1;
						showDetailsPage();
					}
				}


				});
	}

	private final View.OnClickListener mViewAllButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CategoryGroup data = (CategoryGroup) v.getTag();

			// The first item's type picks the movie list or the episode list; this needs a
			// non-empty list with a non-null type.
			if (data.getContentItems().get(0).getType().equalsIgnoreCase("MOV")) {
				// ViewAll Onclick for MOVIE types
				MovieListFragment fragment = new MovieListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("request", 703);
				bundle.putString("GenericProdID", data.getId());
				bundle.putString("title", data.getCategoryName());
				bundle.putBoolean("isChildFragment", true);
				bundle.putString("filter", "Original Release Date");
				bundle.putInt("type", mType);
				bundle.putInt("viewType", 12);
				bundle.putString("networkID", mNetworkId);
				bundle.putString("branding", mBranding);
				if(mType != 7) {
					bundle.putBoolean("isShowLogo", true);
				}
				fragment.setArguments(bundle);

				// resetSelectedTab is guarded by the instanceof check, but the replaceFragment
				// call below casts to HomeActivity regardless.
				if (mActivity instanceof HomeActivity) {
					((HomeActivity) mActivity).resetSelectedTab();
				}

				((HomeActivity) mActivity).replaceFragment(R.id.fragment_content, fragment, AppConstants.FRAGMENT_WHATS_HOT, true);
			} else {
				// ViewAll Onclick for TV series types
				TvEpisodeListFragment fragment = new TvEpisodeListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("request", 724);
				bundle.putString("GenericProdID", data.getId());
				bundle.putString("title", data.getCategoryName());
				bundle.putBoolean("isChildFragment", true);
				bundle.putString("filter", "Original Release Date");
				bundle.putInt("type", mType);
				bundle.putInt("viewType", 12);
				bundle.putString("networkID", mNetworkId);
				bundle.putString("branding", mBranding);
				fragment.setArguments(bundle);
				if(mType != 7) {
					bundle.putBoolean("isShowLogo", true);
				}

				if (mActivity instanceof HomeActivity) {
					((HomeActivity) mActivity).resetSelectedTab();
				}

				((HomeActivity) mActivity).replaceFragment(R.id.fragment_content, fragment, AppConstants.FRAGMENT_WHATS_HOT, true);
			}
			// Tracked after navigation in both branches.
			TrackingHelper.trackOnDemandInteractions("view all:"+ data.getCategoryName());
		}


	};

	protected void showDetailsPage() {

		ActivityUtils.launchDetailsPage(mActivity, mContentTypeRequested, mContentIdRequested,false,pid,paid,mSeriesId,mBranding,false);

	}

	@Override
	public void onPinValidationPass() {
	// Turns the pending click into the unlock pair, lets onScroll clear it later, and redraws so
	// that tile shows its poster; details do not open until the tile is tapped again.
	setUnLockedParentPos(mClickedParentPosition);
		setPositionUnblocked(mCLickedPosition);
		setListCanRefresh(true);
		refreshScreen();


	}

	@Override
	public void onPinValidationFail() {
		// Drops the pending click and leaves any current unlock pair as it is.
		mClickedParentPosition = -1;
		mCLickedPosition = -1;
	}

	@Override
	public void onScrollStateChanged(FiOSMultiDirectionalScrollView view, int scrollState) {
		// For every scroll state except 2, stores the strip's first visible index and the left
		// edge of its first child on the group.
		if(scrollState != 2){
			int index = view.getFirstVisiblePosition();
			View firstView = view.getChildAt(0);
			int left = 0;
			// An empty strip saves offset 0.
			if(firstView != null)
			left = firstView.getLeft();
			// Relies on the row tag that getView sets before the strip can scroll.
			categoryList.get((int)view.getTag()).setIndex(index);
			categoryList.get((int)view.getTag()).setOffSet(left);
		}
	}

	@Override
	public void onScroll(FiOSMultiDirectionalScrollView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(view != null && view.getTag() != null){

			int parentPosition = (int) view.getTag();

			// Only the strip whose row holds the unlock is checked.
			if (getUnLockedParentPos() != -1 && parentPosition == getUnLockedParentPos()) {

				// Example: unlocked tile 3 with tiles 5 to 8 visible gives 3 < 5, so the unlock
				// clears; with tiles 1 to 4 visible it stays. No notify follows, so the tile stays
				// drawn unlocked until it is bound again.
				if ((isListCanRefresh()) && (getPositionUnblocked() < firstVisibleItem || getPositionUnblocked() > (firstVisibleItem + visibleItemCount - 1))) {
					resetPositionUnblocked();
					setListCanRefresh(false);
				}
			}
		}
	}

	private void setVisibility(ViewHolder1 holder) {
	}

	private void setThumbnailVisibility(ViewHolder2 holder){

	}
}
