/*
 * Supplies the dashboard ViewPager's pages from an ordered list of card types, turning each type
 * into a fragment that is built once, kept in a field and reused with its position updated on
 * every request. Page titles come from the card type, and the Twitter card gets a bird image
 * inlined by an ImageSpan. Tablets get narrower pages so that several cards show side by side.
 * getItemPosition always answers POSITION_NONE, so setFragmentListOrder's notifyDataSetChanged
 * makes the pager ask getItem again for every page in the new order. One "unblocked" page index is
 * tracked so that refreshPreviousCard can refresh that card once the user moves to a different
 * one.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.fragment.DashboardOnDemandFragment;
import com.jalrotor.appcollection.ui.fragment.DashboardOnLaterFragment;
import com.jalrotor.appcollection.ui.fragment.DashboardOnNowFragment;
import com.jalrotor.appcollection.ui.fragment.DashboardTwitterFragment;
import com.jalrotor.appcollection.ui.fragment.RecentFavouritesFragment;
import com.jalrotor.appcollection.ui.fragment.RecentlyWatchedFragment;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlInListRefreshable;

import java.util.List;

public class DashboardAdapter extends FragmentStatePagerAdapter  implements
		ViewPager.OnPageChangeListener {

	public static final String DB_TITLE_ON_NOW = "ON NOW";
	public static final String DB_TITLE_UPNEXT = "UP NEXT";
	public static final String DB_TITLE_ONDEMAND = "ON DEMAND";
	public static final String DB_TITLE_RECENTLY_WATCHED = "RECENTLY WATCHED";
	public static final String DB_TITLE_FAVORITES = "FAVORITES";
	public static final String DB_TITLE_TWITTER = "TRENDING ON TWITTER";

	private static final String SPACE_BEFORE_TWITTER_ICON = "   ";

	private Context mContext;
	private boolean mIsNewInstance;
	/**
	 * Ordered card types: entry i is pager page i, and getCount is its size. setFragmentListOrder
	 * replaces it as a whole.
	 */
	private List<DashboardCardType> mFragmentList;

	private DashboardOnNowFragment mOnNowFragment;
	private DashboardOnLaterFragment mOnLaterFragment;
	private DashboardOnDemandFragment mOnDemandFragment;
	private DashboardTwitterFragment mDashboardTwitterFragment;
	/**
	 * Holds whatever getItem produced last; getItem returns this field rather than a local.
	 */
	private Fragment fragment;
	private static final String TAG = DashboardAdapter.class.getSimpleName();
	private RecentlyWatchedFragment recentlyWatchedFragment;
	private RecentFavouritesFragment favouritesFragment;
	/**
	 * Index of the page whose parental-control block was lifted, or -1 when there is none.
	 * refreshPreviousCard reads it and clears it.
	 */
	private int unblockedPosition = -1;

	public DashboardAdapter(FragmentManager fm, Context context,
							List<DashboardCardType> list, Activity activity) {
		super(fm);
		this.mContext = context;
		this.mFragmentList = list;
	}

	public void setNewInstanceFlag(boolean flag) {
		this.mIsNewInstance = flag;
	}

	/**
	 * Looks up the card type at this position and hands back that type's cached fragment, creating
	 * it on first use. Because instances are reused, the same fragment object can come back for a
	 * different position after a reorder.
	 */
	@Override
	public Fragment getItem(int position) {		

		DashboardCardType card = mFragmentList.get(position);

		switch (card) {

		case ON_NOW:
			fragment = getOnNowFragment(position);
			break;

		case UP_NEXT:
			fragment = getOnLaterFragment(position);
			break;

		case DB_ENABLE_DB_ONDEMAND:
			fragment = getOnDemandFragment(position);
			break;

		case DB_ENABLE_DB_RECENTLY_WATCHED:
			fragment = getRecentlyWatchedFragment(position);
			break;

		case DB_ENABLE_DB_FAVORITES:
			fragment = getFavouritesFragment(position);
			break;

		case DB_ENABLE_DB_TWITTER:
			fragment = getTwitterFragment(position);
			break;

		case UNKNOWN:
			break;
		}
		return fragment;
	}

	/**
	 * On the first call the fragment is created, and the position goes both into its arguments
	 * under "Id" and into setFragmentPosition. Later calls only update setFragmentPosition, so the
	 * "Id" argument keeps the first position. For example, the fragment is built at 0 and the card
	 * is later moved to 2: "Id" stays 0 while the fragment position becomes 2.
	 */
	private Fragment getOnNowFragment(int position) {
		if (null != mOnNowFragment) {	
			mOnNowFragment.setFragmentPosition(position);
			return mOnNowFragment;
		}
		mOnNowFragment = new DashboardOnNowFragment();
		Bundle args = new Bundle();
		args.putInt("Id", position);
		mOnNowFragment.setFragmentPosition(position);
		mOnNowFragment.setArguments(args);
		return mOnNowFragment;
	}

	private Fragment getOnLaterFragment(int position) {
		if (null != mOnLaterFragment) {			
			mOnLaterFragment.setFragmentPosition(position);
			return mOnLaterFragment;
		}
		mOnLaterFragment = new DashboardOnLaterFragment();
		Bundle args = new Bundle();
		args.putInt("Id", position);		
		mOnLaterFragment.setFragmentPosition(position);
		mOnLaterFragment.setArguments(args);
		return mOnLaterFragment;
	}

	private Fragment getOnDemandFragment(int position) {
		return mOnDemandFragment;
	}

	private Fragment getRecentlyWatchedFragment(int position) {
		if (null != recentlyWatchedFragment) {
			recentlyWatchedFragment.setFragmentPosition(position);
			return recentlyWatchedFragment;
		}
		recentlyWatchedFragment = new RecentlyWatchedFragment();
		Bundle args = new Bundle();
		args.putInt("Id", position);
		recentlyWatchedFragment.setFragmentPosition(position);
		recentlyWatchedFragment.setArguments(args);
		return recentlyWatchedFragment;
	}

	private Fragment getFavouritesFragment(int position) {
		if (null != favouritesFragment) {
			favouritesFragment.setFragmentPosition(position);
			return favouritesFragment;
		}
		favouritesFragment = new RecentFavouritesFragment();
		Bundle args = new Bundle();
		args.putInt("Id", position);
		favouritesFragment.setFragmentPosition(position);
		favouritesFragment.setArguments(args);
		return favouritesFragment;
	}

	private Fragment getTwitterFragment(int position) {
		if (null != mDashboardTwitterFragment) {
			mDashboardTwitterFragment.setFragmentPosition(position);
			return mDashboardTwitterFragment;
		}
		mDashboardTwitterFragment = new DashboardTwitterFragment();
		Bundle args = new Bundle();
		args.putInt("Id", position);
		mDashboardTwitterFragment.setFragmentPosition(position);
		mDashboardTwitterFragment.setArguments(args);
		return mDashboardTwitterFragment;
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}
	
	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (mIsNewInstance) {
		} else {
		}
	}

	/**
	 * Only the card whose title matches DB_TITLE_TWITTER, ignoring case, gets a styled title.
	 * Every other card returns its plain enum title.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		if (mFragmentList.get(position).getTitle()
				.equalsIgnoreCase(DB_TITLE_TWITTER)) {
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
					mContext.getResources().getString(
							R.string.dashboard_twitter_trending)
							+ SPACE_BEFORE_TWITTER_ICON);

			// ImageSpan draws using the drawable's bounds, so they are set to the intrinsic size
			// or the image would have no area.
			Drawable img = mContext.getResources().getDrawable(R.drawable.bird);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img
					.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(img, ImageSpan.ALIGN_BASELINE);

			// The image replaces the single character at index 13 of the resource text plus the
			// padding spaces; the spaces keep the string long enough for the span.
			stringBuilder.setSpan(span, 13, 14,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			return stringBuilder;
		}
		return mFragmentList.get(position).getTitle();
	}

	/**
	 * Returns the fraction of the pager width each page takes. For example, 0.4 in landscape on
	 * either tablet class fits two and a half pages. In portrait it is 0.6 on extra-large tablets
	 * and 0.7 on seven-inch ones, and anything else, phones included, gets 1.
	 */
	@Override
	public float getPageWidth(int position) {
		if (isLandscapeMode(mContext)) {
			if (AppUtils.isTabletXLargeDevice(mContext)) {
				return (float) 0.4;
			} else if (AppUtils.isSevenInchTablet(mContext)) {
				return (float) 0.4;
			}
		} else {

			if (AppUtils.isTabletXLargeDevice(mContext)) {
				return (float) 0.6;
			} else if (AppUtils.isSevenInchTablet(mContext)) {
				return (float) 0.7;
			}
		}
		return 1;
	}

	/**
	 * POSITION_NONE marks every page as gone on each notifyDataSetChanged, forcing the pager to
	 * rebuild all pages through getItem. That is how a new card order reaches the screen.
	 */
	@Override
	public int getItemPosition(Object object) {
		return FragmentStatePagerAdapter.POSITION_NONE;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Swaps in the new order and notifies, and with getItemPosition above every page is rebuilt at
	 * its new index.
	 */
	public void setFragmentListOrder(List<DashboardCardType> orderList) {
		this.mFragmentList = orderList;
		notifyDataSetChanged();
	}

	/**
	 * The parameter shadows the field, so the orientation comes from whichever context the caller
	 * passes.
	 */
	public boolean isLandscapeMode(Context mContext) {
		if (Configuration.ORIENTATION_LANDSCAPE == mContext
						.getResources().getConfiguration().orientation) {
			return true;
		}
		return false;
	}

	/**
	 * Asks each fragment that has already been created to reload its data; cards never paged in
	 * are skipped.
	 */
	public void refreshDashBoardFragments() {

		if (null != mOnNowFragment) {
			mOnNowFragment.refreshData();
		}
		if (null != mOnLaterFragment) {
			mOnLaterFragment.refreshData();
		}
		if (null != mOnDemandFragment) {
			mOnDemandFragment.refreshData();
		}
		if (null != recentlyWatchedFragment) {
			recentlyWatchedFragment.refreshData();
		}
		if (null != favouritesFragment) {
			favouritesFragment.refreshData();
		}
		if (null != mDashboardTwitterFragment) {
			mDashboardTwitterFragment.refreshData();
		}
	}

	/**
	 * Each card type carries a numeric id, a key string and the title shown as its page title.
	 * valueOf(int) and valueOfName map ids and keys back to a type.
	 */
	public enum DashboardCardType {

		UNKNOWN(0, "", ""), ON_NOW(1, "ENABLE_DB_ON_NOW", DB_TITLE_ON_NOW), UP_NEXT(
				2, "ENABLE_DB_UPNEXT", DB_TITLE_UPNEXT), DB_ENABLE_DB_ONDEMAND(
				3, "ENABLE_DB_ONDEMAND", DB_TITLE_ONDEMAND),

		DB_ENABLE_DB_RECENTLY_WATCHED(4, "ENABLE_DB_RECENTLY_WATCHED",
				DB_TITLE_RECENTLY_WATCHED), DB_ENABLE_DB_FAVORITES(5,
				"ENABLE_DB_FAVORITES", DB_TITLE_FAVORITES), DB_ENABLE_DB_TWITTER(
				6, "ENABLE_DB_TWITTER_3_6_6", DB_TITLE_TWITTER);

		private int value;
		private String name;
		private String title;

		DashboardCardType(int intValue, String strValue, String strTitle) {
			this.value = intValue;
			this.name = strValue;
			this.title = strTitle;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Linear scan by numeric id, overloading rather than replacing the built-in
		 * valueOf(String). An unmatched id such as 7 yields UNKNOWN.
		 */
		public static DashboardCardType valueOf(int value) {
			for (DashboardCardType e : values()) {
				if (value == (e.getValue())) {
					return e;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Case-insensitive match on the key string, so "enable_db_upnext" gives UP_NEXT. A null or
		 * unmatched key falls through to UNKNOWN.
		 */
		public static DashboardCardType valueOfName(String name) {
			for (DashboardCardType e : values()) {
				if (e.getName().equalsIgnoreCase(name)) {
					return e;
				}
			}
			return UNKNOWN;
		}
	}
	
	/**
	 * Once the user is on a page other than the unblocked one, that earlier card is told to
	 * refresh its parental-control state, and the marker is cleared. With unblockedPosition 1 and
	 * position 2 card 1 refreshes; with position 1 nothing happens and the marker stays.
	 */
	public void refreshPreviousCard(int position) {
		if (unblockedPosition != -1) {	
			if(position != unblockedPosition) {
				// The cast throws ClassCastException if the card's fragment does not implement
				// ParentalControlInListRefreshable.
				ParentalControlInListRefreshable fragment = (ParentalControlInListRefreshable) getItem(unblockedPosition);
				fragment.refreshPCInList();
				unblockedPosition = -1;
			}			
		}			
	}
	
	public int getUnblockedPosition() {
		return unblockedPosition;
	}

	public void setUnblockedPosition(int pos) {
		unblockedPosition = pos;
	}
	
	public void resetUnblockedPosition() {
		unblockedPosition = -1;
	}

}
