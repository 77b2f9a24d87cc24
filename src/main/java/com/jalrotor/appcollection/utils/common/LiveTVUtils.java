/*
 * Static helpers behind the live TV listing. They build WatchNowParam filters for a 30-minute slot
 * and compute GMT slot strings, local cache keys and the delays until the next :00 or :30
 * boundary. They page program data through LiveTVHydraManager, load posters for the visible rows
 * of an AdapterView with Picasso, and convert between HydraChannel, HydraProgram, Program,
 * EPGChannel and LinearAsset. They also build the row popup menu, gated by feature configuration,
 * parental control and DVR state. The only state held here is currentSlotKey, which callers set
 * and read through its accessors; every other value comes from Session, the application singletons
 * or the arguments.
 */
package com.jalrotor.appcollection.utils.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.PopupMenu;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.livetv.LiveTVHydraManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.ui.adapter.LiveTVAdapter;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.connectivity.live.WatchNowParam;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;
import com.jalrotor.tve.global.session.Session;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * The class for utility functions for Live TV
 */
public class LiveTVUtils {
	/**
	 * Log tag passed to every MsvLog call in this class.
	 */
	private final static String TAG = "LiveTVUtils";
	/**
	 * Suffixes appended after region_csin by the CDN logo URL builders; getChannelLogoUrlSuffix
	 * returns the small one.
	 */
	public static final String CHANNEL_LOGO_SUFFIX_SML = "_s.png";
	public static final String CHANNEL_LOGO_SUFFIX_MED = "_m.png";
	public static final String CHANNEL_LOGO_SUFFIX_LRG = "_l.png";
	/**
	 * Joins hour and minute in keys from getLiveTVTimeSlot, and is what getTimeSlotValInMillis
	 * splits on.
	 */
	private static final String TIME_SLOT_SEPARATOR = "_";
	public static final int MINS_30 = 30;
	public static final int MINS_60 = 60;
	/**
	 * The only offsets the slot builders recognise; any other offset leaves the time slot null.
	 */
	public static final int LIVETV_CURRENTSLOT = 0;
	public static final int LIVETV_NEXTSLOT = 1;

	/**
	 * Sent as the appver query value.
	 */
	public static final String LIVETV_API_VERSION = "2";

	/**
	 * Starts null and changes only through setCurrentSlotKey; this class stores it for callers and
	 * never reads it itself.
	 */
	private static String currentSlotKey = null;

	public static String getCurrentSlotKey() {
		return currentSlotKey;
	}

	public static void setCurrentSlotKey(String currentSlotKey) {
		LiveTVUtils.currentSlotKey = currentSlotKey;
	}

	/**
	 * Builds the url for 30 minute slots live tv
	 *
	 * @param isCurrentSlot
	 *            True is fetching for currect slot, else fetching for next slot
	 */
	public static WatchNowParam getLiveTVUrlForTimeSlot(Context context, int timeOffset,
			boolean isCurrentSlot, char cOnly,
			int pageNumber, int count, int sort,
			String category,
			String source, String transactionId) {
		// A null category becomes "All", and "tv shows" in any letter case becomes "tvshows". For
		// example "TV Shows" leaves here as "tvshows" and is lowercased again downstream.
		if (category == null) {
			category = "All";
		}
		if (category.equalsIgnoreCase("tv shows")) {
			category = "tvshows";
		}

		// In-home status is read from Session at call time, and bypassCache is fixed to false for
		// this entry point.
		return getLiveTVUrlForTimeSlotWithCategory(context,
				timeOffset,
				isCurrentSlot,
				cOnly,
				pageNumber,
				count,
				category,
				sort,
				Session.isDeviceInHome(),
				source,
				false, transactionId);


	}

	/**
	 * Builds the url for 30 minute slots live tv
	 *
	 * @param isCurrentSlot
	 *            True is fetching for currect slot, else fetching for next slot
	 * @param bypassCache
	 */
	public static WatchNowParam getLiveTVUrlForTimeSlotWithCategory(Context context,
			int offset,
			boolean isCurrentSlot,
			char cOnly,
			int pageNumber,
			int count,
			String category,
			int sort,
			boolean inHome,
			String source,
			boolean bypassCache, String transactionId) {
		// Each filter is recorded both as a name/value pair and on watchNowParam; the returned
		// WatchNowParam carries charOnly, location, status, paging, category and sort.
		WatchNowParam watchNowParam = new WatchNowParam();
		String timeSlot;
		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		// String.valueOf turns the single char into a one-character string.
		qparams.add(new BasicNameValuePair("chonly", String.valueOf(cOnly)));
		qparams.add(new BasicNameValuePair("devtype", FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal()));
		qparams.add(new BasicNameValuePair("appver", LiveTVUtils.LIVETV_API_VERSION));
		// "IH" when in home and "OH" otherwise; the same code goes into the filters just below.
		qparams.add(new BasicNameValuePair("loc", inHome ? "IH" : "OH"));
		qparams.add(new BasicNameValuePair("dur", "30"));
		qparams.add(new BasicNameValuePair("view", source));
		watchNowParam.setCharOnly(cOnly);
		watchNowParam.getFilters().setDeviceLocation(inHome? "IH": "OH");

		// StringUtils compares null-safely and ignores case, so "ALL" also clears subscribed; any
		// other source leaves WatchNowParam's default.
		if(StringUtils.equalsIgnoreCase("all", source)){
			watchNowParam.setSubscribed(false);
		}

		// Only the first matching branch applies, in this priority: not streaming from cloud gives
		// VMS, then pending install gives EA, then video completer gives TVC, otherwise REG.
		if (!FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()) {
			MsvLog.i(TAG, "IHVMS TEST insdid get channel set status to VMS");
			qparams.add(new BasicNameValuePair("status", "VMS"));
			watchNowParam.setLimit(9999);
			watchNowParam.getFilters().setStatus("VMS");
			// Raising count matters only when paging. With pageNumber 3, the limit set below
			// becomes 99999 instead of the 9999 set here; with pageNumber 0, the limit stays 9999.
			count = 99999;
		} else if (Session.isERR_ACCOUNT_PENDING_INSTALL_20()) {
			qparams.add(new BasicNameValuePair("status", "EA"));
			watchNowParam.getFilters().setStatus("EA");
		} else if (Session.isERR_ACCOUNT_VIDEO_COMPLETER_23()) {
			qparams.add(new BasicNameValuePair("status", "TVC"));
			watchNowParam.getFilters().setStatus("TVC");
		} else {
			qparams.add(new BasicNameValuePair("status", "REG"));
			watchNowParam.getFilters().setStatus("REG");
		}

		// Paging applies only to a positive page. Page 2 with count 50 sets page 2 and limit 50,
		// while 0 or a negative number leaves the page unset and the limit at 9999.
		if (pageNumber > 0) {
			qparams.add(new BasicNameValuePair("pgno", Integer.toString(pageNumber)));
			qparams.add(new BasicNameValuePair("chcount", Integer.toString(count)));
			watchNowParam.setPage(pageNumber);
			watchNowParam.setLimit(count);
		} else {
			qparams.add(new BasicNameValuePair("chcount", "9999"));
			watchNowParam.setLimit(9999);
		}
		// category must be non-null by now: the wrapper guarantees it, but a direct caller passing
		// null gets a NullPointerException from toLowerCase.
		qparams.add(new BasicNameValuePair("cat", category.toLowerCase()));
		// Sort code 1 means by name ("nam"); every other value means by number ("num").
		qparams.add(new BasicNameValuePair("sort", sort == 1 ? "nam" : "num"));

		watchNowParam.getFilters().setCategory( category.toLowerCase());
		watchNowParam.getFilters().setSort(sort == 1? "nam": "num");
		if (isCurrentSlot) {
			// For Current Slot:
			// If offset is LIVETV_CURRENTSLOT, then fetches the current time
			// slot.
			// If offset is LIVETV_NEXTSLOT, then fetches the curent time slot
			// + 1 timeslot (which is next slot).
			if (offset == LiveTVUtils.LIVETV_CURRENTSLOT) {
				timeSlot = LiveTVUtils.getTimeSlice(0);
			} else if (offset == LiveTVUtils.LIVETV_NEXTSLOT) {
				timeSlot = LiveTVUtils.getTimeSlice(30);
			} else {
				timeSlot = null;
			}
		} else {
			// For NextUI Slot:
			// If offset is LIVETV_CURRENTSLOT, then fetches the current time
			// slot + 1 which is 30 minutes later;
			// If offset is LIVETV_NEXTSLOT, then fetches the curent time slot
			// + 2 which is 60 minutes later.
			if (offset == LiveTVUtils.LIVETV_CURRENTSLOT) {
				timeSlot = LiveTVUtils.getTimeSlice(30);
			} else if (offset == LiveTVUtils.LIVETV_NEXTSLOT) {
				timeSlot = LiveTVUtils.getTimeSlice(60);
			} else {
				timeSlot = null;
			}
		}
		// timeSlot has the getTimeSlice form yyyyMMddHH followed by 00 or 30 and then 00, or is
		// null for an unrecognised offset.
		qparams.add(new BasicNameValuePair("dt", timeSlot));
		qparams.add(new BasicNameValuePair("Trans", transactionId));
		URLEncodedUtils.format(qparams, "utf-8");

		return watchNowParam;
	}

	/**
	 * Builds the same status, paging, category and sort filters as
	 * getLiveTVUrlForTimeSlotWithCategory, but sets no time slot, location or subscribed flag. Its
	 * VMS branch sets the limit to 99999, and with pageNumber > 0 count (also 99999 for VMS)
	 * replaces it. Unlike the URL builders it does not rewrite "tv shows", so that category is
	 * sent as "tv shows", and a null category throws.
	 */
	public static WatchNowParam getWatchNowParamForTimeSlotWithCategory(char cOnly,
			int pageNumber,
			int count,
			String category,
			int sort)
	{
		WatchNowParam watchNowParam = new WatchNowParam();

		watchNowParam.setCharOnly(cOnly);

		if (!FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()) {
			MsvLog.i(TAG, "IHVMS TEST insdid get channel set status to VMS");
			watchNowParam.setLimit(99999);
			watchNowParam.getFilters().setStatus("VMS");
			count = 99999;
		} else if (Session.isERR_ACCOUNT_PENDING_INSTALL_20()) {
			watchNowParam.getFilters().setStatus("EA");
		} else if (Session.isERR_ACCOUNT_VIDEO_COMPLETER_23()) {
			watchNowParam.getFilters().setStatus("TVC");
		} else {
			watchNowParam.getFilters().setStatus("REG");
		}

		if (pageNumber > 0) {
			watchNowParam.setPage(pageNumber);
			watchNowParam.setLimit(count);
		} else {
			watchNowParam.setLimit(9999);
		}

		watchNowParam.getFilters().setCategory(category.toLowerCase());
		watchNowParam.getFilters().setSort(sort == 1? "nam": "num");

		return watchNowParam;
	}

	/**
	 * Returns the GMT time slice for the Hydra call time in format "yyyyMMddHHmm00",
	 * with minutes rounded down to "00" or "30".
	 *
	 * @return Formatted String with time slot
	 */
	public static String getTimeSlice(int MinuteAdjust) {

		/* Get GMT time */
		TimeZone tzone = TimeZone.getTimeZone("GMT");
		// The GMT calendar keeps the fields independent of the device zone, and adding
		// MinuteAdjust before rounding lets callers ask for later slots. For example 12:47 GMT
		// plus 30 becomes 13:17, which rounds to hour 13, slot "00".
		Calendar cal = Calendar.getInstance(tzone);

		cal.add(Calendar.MINUTE, MinuteAdjust);

		// The "00" pattern zero-pads month, day and hour to two digits; the year is appended as a
		// plain int.
		DecimalFormat formatter = new DecimalFormat("00");

		int mDateInt = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
		int mMonthInt = cal.get(Calendar.MONTH) + 1;
		int mYearInt = cal.get(Calendar.YEAR);

		int mHourInt = cal.get(Calendar.HOUR_OF_DAY);
		String mSlotTime;
		int mMinuteInt = cal.get(Calendar.MINUTE);

		// Minutes round down to the slot start: 0–29 give "00" and 30–59 give "30". So 09:45
		// yields "09", "30", "00" at the end of the string.
		if (mMinuteInt >= 0 && mMinuteInt < 30) {
			mSlotTime = "00";
		} else {
			mSlotTime = "30";
		}
		return mYearInt + formatter.format(mMonthInt) + formatter.format(mDateInt) + formatter.format(mHourInt) + mSlotTime + "00";
	}

	/**
	 * Provides String to uniquely identify time slot in Cache.
	 *
	 * @param offCurrent
	 *            1 for the next interval slot, any other value for the
	 *            current time slot
	 */
	public synchronized static String getLiveTVTimeSlot(int offCurrent) {
		// Synchronized, and unlike getTimeSlice it uses the device's local zone. The key is
		// hour_slot_category_sort_view_hdView, lowercased, with an unpadded hour. For example
		// 21:40 with category "Movies", sort 1, view 0 and hdView 1 gives "21_30_movies_1_0_1",
		// and 9:10 gives a key starting "9_00".
		int hr;
		Calendar cal;
		String timeSlot;
		int mMinuteInt;

		cal = Calendar.getInstance();

		// Only 1 shifts to the next slot; every other value keys the current slot.
		if (offCurrent == 1) {
			cal.add(Calendar.MINUTE, 30);
		}
		hr = cal.get(Calendar.HOUR_OF_DAY);
		mMinuteInt = cal.get(Calendar.MINUTE);
		if (mMinuteInt >= 0 && mMinuteInt < 30) {
			timeSlot = "00";
		} else {
			timeSlot = "30";
		}

		// The key includes the manager's current filter, sort and view settings, so changing any
		// of them produces a separate cache entry for the same slot.
		String category = LiveTVHydraManager.getInstance(
				FiosTVApplication.getAppContext()).cat;
		int sort = LiveTVHydraManager.getInstance(FiosTVApplication.getAppContext()).sort;
		int normal = LiveTVHydraManager.getInstance(FiosTVApplication.getAppContext()).view;
		int hd = LiveTVHydraManager.getInstance(FiosTVApplication.getAppContext()).hdView;
		if (category == null) {
			category = "All";
		}
		if (category.equalsIgnoreCase("tv shows")) {
			category = "tvshows";
		}
		StringBuilder cacheBulder = new StringBuilder();
		cacheBulder.append(hr);
		cacheBulder.append(TIME_SLOT_SEPARATOR);
		cacheBulder.append(timeSlot);
		cacheBulder.append(TIME_SLOT_SEPARATOR);
		// category is non-null by this point, so only an empty string takes the "All" branch, and
		// that branch leaves sort and the view values out of the key.
		cacheBulder.append(TextUtils.isEmpty(category) ? "All" : (category + "_"
				+ sort + "_" + normal + "_" + hd));
		// Lowercasing turns "All" into "all", so keys compare without regard to case.
		return cacheBulder.toString().toLowerCase(Locale.getDefault());

	}

	/**
	 * @return calculates and return the time until the next slot change in milli seconds.
	 */
	public static int getTimeToUpdateLiveTVNextUI() {
		// Seconds and milliseconds are zeroed, so the result counts whole minutes to the next :00
		// or :30. At 10:17:45 the minute is 17, giving 13 minutes, or 780000 ms. Exactly on a
		// boundary gives a full 30 minutes, so the result lies between 60000 and 1800000.
		int nextSlotMinute;
		int timeToRun;

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		int mMinuteInt = cal.get(Calendar.MINUTE);
		if (mMinuteInt >= 0 && mMinuteInt < 30) {
			nextSlotMinute = 30 - mMinuteInt;
		} else {
			nextSlotMinute = 60 - mMinuteInt;
		}
		timeToRun = (nextSlotMinute) * 60 * 1000;

		if (timeToRun < 0) {
			timeToRun = 0;
		}
		return timeToRun;
	}

	/**
	 * @return time 2 minutes before the next slot change.
	 */
	public static int getTimeToFetchNextLiveTVSlot() {
		// Goes negative when fewer than two whole minutes remain. For example 1 minute left gives
		// -60000.
		return getTimeToUpdateLiveTVNextUI() - (2*60*1000);
	}

	/**
	 * @return random time 1-2 minutes before the next slot change.
	 */
	public static int getRandomTimeToFetchNextLiveTVSlot() {
		// nextInt(60000) adds 0 to 59999 ms, spreading fetches across the minute that starts two
		// minutes before the boundary. With 13 minutes left the result lies between 660000 and
		// 719999.
		return getTimeToUpdateLiveTVNextUI() - (2*60*1000) + new Random().nextInt(60*1000);
	}

	/**
	 * @param passedSlotkey
	 * @return the time difference between start of passed slot and current slot
	 *         start in milli seconds
	 */

	public static long getTimeDiffFromCurrentTime(long passedSlotkey) {
		// passedSlotkey is an epoch time in milliseconds. Both times are cut to the whole minute
		// and the gap is clamped at 0, so a slot in the past gives 0. For example a slot at
		// 14:30:00 with now at 14:12:40 gives 18 minutes, or 1080000 ms.
		Calendar currentSlot = Calendar.getInstance();
		currentSlot.setTimeInMillis(passedSlotkey);
		currentSlot.set(Calendar.MILLISECOND, 0);
		currentSlot.set(Calendar.SECOND, 0);

		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(System.currentTimeMillis());
		currentTime.set(Calendar.MILLISECOND, 0);
		currentTime.set(Calendar.SECOND, 0);

		long timeDiff = currentSlot.getTimeInMillis() - currentTime.getTimeInMillis();
		if (timeDiff < 0) {
			timeDiff = 0;
		}

		return timeDiff;
	}

	/**
	 * To get millis of LiveTV slot for the supplied string.
	 *
	 * @param slotString
	 *            LiveTV slot value like "20_00".
	 * @return millis value of time slot.
	 */
	public static long getTimeSlotValInMillis(String slotString) {
		// "20_30" sets hour 20, minute 30 on today's local date. With fewer than two parts the
		// current time is kept. A non-numeric minute after a valid hour keeps the new hour and the
		// current minute.
		String[] slotVal = slotString.split(TIME_SLOT_SEPARATOR);
		Calendar calendar = Calendar.getInstance();

		if (slotVal != null && slotVal.length >= 2) {
			try {
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(slotVal[0]));
				calendar.set(Calendar.MINUTE, Integer.parseInt(slotVal[1]));
			} catch (NumberFormatException ne) {
				MsvLog.d(TAG, "Exception : " + ne);
			}
		}

		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		MsvLog.d(TAG, " hour " + hour);
		MsvLog.d(TAG, " Min "  + min);
		MsvLog.d(TAG, " day "  + day);

		// Changing the zone after setting fields makes the later get calls return the GMT wall
		// clock for that moment. For example, on a device at UTC−5, local 20:00 reads back as
		// 01:00 on the next day.
		TimeZone tzone = TimeZone.getTimeZone("GMT");
		calendar.setTimeZone(tzone);

		/*
		 * get current date time.
		 */
		Calendar calendarInstance = Calendar.getInstance();
		// Those GMT field values are then set on a local-zone calendar, which keeps the current
		// seconds and milliseconds. The returned millis are therefore the local reading of that
		// GMT wall-clock time.
		calendarInstance.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
		return calendarInstance.getTime().getTime();
	}

	/**
	 * To get category list to show in action bar menu.
	 *
	 * @return category List
	 */
	public static List<String> getCategoryList() {
		// Order follows the category_filter resource. Arrays.asList returns a fixed-size list, so
		// add or remove throws UnsupportedOperationException.
		String[] categoryName = FiosTVApplication.getAppContext().getResources().getStringArray(R.array.category_filter);
		return Arrays.asList(categoryName);
	}

	/**
	 * This method checks if a program is on now
	 *
	 * @param prog
	 *            The program to check.
	 * @return True is if currently on the yes else false.
	 */
	public static boolean isCurrentlyRunningProgram(Program prog) {
		// "Now" comes from CommonUtils.GetSTBTime(0). The interval is half-open: a program
		// starting exactly now counts as running, but one ending exactly now does not.
		Calendar currentDateCalendar = CommonUtils.GetSTBTime(0);
		if ((prog.getStartTime() <= currentDateCalendar.getTimeInMillis())
				&& (prog.getEndTime() > currentDateCalendar.getTimeInMillis()))
			return true;
		else
			return false;
	}


	/**
	 * This method checks if a program is on now
	 *
	 * @param startTime
	 *            The program start time.
	 * @param endTime
	 *            The program end time.
	 * @return True is if currently on the yes else false.
	 */
	public static boolean isCurrentlyRunningProgramDashboard(long startTime,long endTime) {
		// Same half-open rule as isCurrentlyRunningProgram, applied to raw start and end millis.
		Calendar currentDateCalendar = CommonUtils.GetSTBTime(0);
		if ((startTime <= currentDateCalendar.getTimeInMillis())
				&& (endTime > currentDateCalendar.getTimeInMillis()))
			return true;
		else
			return false;
	}

	public static String getChannelLogoThumbnailUrl(Context context, String csin) {
		// The bootstrap base, then "/", then the call sign, then ".png".
		return CommonUtils.getBootStrapPropertyValue(context, "IPG_CHANLOGOHR_URL") + "/" + csin + ".png";
	}
	
	public static String getChannelLogoThumbnailUrl(Context context, String csin, String size) {
		FiosTVApplication.getAppInstance().getFiosEnvironment();
		// The account's activation region is used, falling back to the stored STB region when it
		// is empty or null. No "/" is inserted, so the result is CDN base + region + "_" + csin +
		// size, for example ending "_s.png".
		String region_id = Session.getAccount().getActivation().getRegionId();
		String region = TextUtils.isEmpty(region_id) ? FiosTVApplication.getInstance().getPrefManager()
				.getSTBRegionID() : region_id;
		return (CommonUtils.getBootStrapPropertyValue(context,"IPG_CHANLOGOCDN_URL") + region + "_" + csin + size);
	}

	public static String getDashboardChannelLogoThumbnailUrl(Context context, String csin, String size) {
		String region_id = Session.getAccount().getActivation().getRegionId();

		String region = TextUtils.isEmpty(region_id) ? FiosTVApplication.getInstance().getPrefManager()
				.getSTBRegionID() : region_id;
		// Same region rule as getChannelLogoThumbnailUrl, but with the lighter CDN base and a "/"
		// before the region.
		return (CommonUtils.getBootStrapPropertyValue(context,"IPG_CHANLOGOLIGHTCDN_URL") + "/" + region + "_" + csin + size);
	}

	public static String getChannelLogoUrlSuffix() {
		int density = FiosTVApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
		return CHANNEL_LOGO_SUFFIX_SML;
	}

	public static void loadThumbsPosterForSplitView(Context context, AdapterView<?> parent,
			int focusedProgramID) {
		// Only attached child views are visited; first visible position plus child index maps each
		// view to its adapter item. Views with a null tag are skipped, and any other tag must be a
		// ViewHolder or the cast fails.
		int firstPosition = parent.getFirstVisiblePosition();
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			int position = firstPosition + i;
			final LiveTVAdapter.ViewHolder holder = (LiveTVAdapter.ViewHolder) parent.getChildAt(i).getTag();
			if (null != holder) {
				HydraChannel channel = ((LiveTVAdapter) parent.getAdapter()).getItem(position);
				if (channel != null && channel.getProgram() != null) {
					final HydraProgram program = channel.getProgram();

					if (holder.thumbView != null) {
						// A blocked rating shows the lock icon, except on the row at
						// focusedProgramID, which is compared with the adapter position so that
						// row can show its real poster.
						if (ParentalControlHelper.isContentBlockedWatchNowOrTVL(program.getTvrat(), program.getMprat(), program.isTvShow(), context) && focusedProgramID != position) {
							holder.thumbView.setImageResource(R.drawable.icon_parentalcontrols_black);
						} else {
							// Variant 1 is the split-view poster, with landscape placeholder and
							// error images.
							final String url = program.getChannelPosterUrl(1);
							Picasso.with(parent.getContext())
									.load(url)
									.placeholder(R.drawable.place_holder)
									.error(R.drawable.horizontal_poster_image)
									.into(holder.thumbView, new Callback() {
										// A loaded poster clears the title overlay; the overlay
										// text is only for a failed load.
										@Override
										public void onSuccess() {
											holder.posterTitle.setText("");
										}

										// A failed load shows the episode title, or the program
										// title when that is empty, as text in place of the image,
										// and logs the URL.
										@Override
										public void onError() {
											holder.posterTitle.setText("");
											if(!TextUtils.isEmpty(program.getEpisodeTitle())) {
												holder.posterTitle.setText(program.getEpisodeTitle());
											} else{
												holder.posterTitle.setText(program.getTitle());
											}
											MsvLog.e(TAG, new ImageLoadProblem(url));
										}
									});
						}
					}
				}
			}
		}
	}

	/**
	 * Same visible-row walk as loadThumbsPosterForSplitView, but with the portrait lock icon and
	 * poster variant 2, using poster_image for both placeholder and error.
	 */
	public static void loadThumbsPoster(Context context, AdapterView<?> parent,
			int focusedProgramID) {
		int firstPosition = parent.getFirstVisiblePosition();
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			int position = firstPosition + i;
			final LiveTVAdapter.ViewHolder holder = (LiveTVAdapter.ViewHolder) parent.getChildAt(i).getTag();
			if (null != holder) {
				HydraChannel channel = ((LiveTVAdapter) parent.getAdapter()).getItem(position);
				if (channel != null && channel.getProgram() != null) {
					final HydraProgram program = channel.getProgram();

					if (holder.thumbView != null) {
						if (ParentalControlHelper.isContentBlockedWatchNowOrTVL(program.getTvrat(), program.getMprat(), program.isTvShow(), context) && focusedProgramID != position) {
							holder.thumbView.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
						} else {
							final String url = program.getChannelPosterUrl(2);
							Picasso.with(parent.getContext())
									.load(url)
									.placeholder(R.drawable.poster_image)
									.error(R.drawable.poster_image)
									.into(holder.thumbView, new Callback() {
										@Override
										public void onSuccess() {
											holder.posterTitle.setText("");
										}

										@Override
										public void onError() {
											holder.posterTitle.setText("");
											if(!TextUtils.isEmpty(program.getEpisodeTitle())) {
												holder.posterTitle.setText(program.getEpisodeTitle());
											} else{
												holder.posterTitle.setText(program.getTitle());
											}
											MsvLog.e(TAG, new ImageLoadProblem(url));
										}
									});
						}
					}
				}
			}
		}
	}

	/**
	 * This method is called to request the data from MS, and uses paging.
	 */
	public static void requestPrograms(AdapterView<?> parent,
			LiveTVHydraManager dataManager,
			Set<Integer> pagesAvailable) {

		// Returns early when no adapter is attached. pagesAvailable is only read, so the caller
		// must add a page once its data arrives, or the same page is requested again on later
		// calls.
		if ((LiveTVAdapter) parent.getAdapter() == null)
			return;

		int firstPosition = parent.getFirstVisiblePosition();
		int pageSize = LiveTVHydraManager.PAGE_SIZE;
		// Asks for the page that holds the first visible row.
		int pageNumber = getPageNumber(firstPosition);

		MsvLog.d(TAG, "Program pages available : " + pagesAvailable);

		if (!pagesAvailable.contains(pageNumber)) {
			dataManager.fetchPrograms(pageNumber, pageSize);
		}

	}

	/**
	 * This method is called to request the data from MS, and uses paging.
	 */
	public static void requestNextProgramPage(AdapterView<?> parent,
			LiveTVHydraManager dataManager,
			Set<Integer> pagesAvailable) {

		if ((LiveTVAdapter) parent.getAdapter() == null)
			return;

		int firstPosition = parent.getFirstVisiblePosition();
		int pageSize = LiveTVHydraManager.PAGE_SIZE;

		// Prefetches the page after the one holding the first visible row. With a page size of 20
		// and first position 25, page 2 holds the row, so page 3 is requested.
		int nextPageNumber = getPageNumber(firstPosition) + 1;

		MsvLog.d(TAG, "Program pages available : " + pagesAvailable);

		if (!pagesAvailable.contains(nextPageNumber)) {
			dataManager.fetchPrograms(nextPageNumber, pageSize);
		}

	}

	/**
	 * This method is called to request the data from MS, and uses paging.
	 */
	public static void requestProgramForPage(AdapterView<?> parent,
			LiveTVHydraManager dataManager,
			Set<Integer> pagesAvailable, int pageNumber) {

		if ((LiveTVAdapter) parent.getAdapter() == null)
			return;
		int pageSize = LiveTVHydraManager.PAGE_SIZE;

		MsvLog.d(TAG, "Program pages available : " + pagesAvailable);

		// pageNumber is used as given, with no range check against the list size.
		if (!pagesAvailable.contains(pageNumber)) {
			dataManager.fetchPrograms(pageNumber, pageSize);
		}

	}

	/**
	 * Calculates the page number from the current first position.
	 *
	 * @param firstPosition
	 * @return the page number.
	 */
	public static int getPageNumber(int firstPosition) {
		// Converts the zero-based position into a one-based page by ceiling division. With a page
		// size of 20: position 0 gives 1, 19 gives 20/20 = 1 exactly, which is page 1, and 20
		// gives 21, which is 1 plus a remainder, so page 2.
		int temp = firstPosition + 1;
		return (temp / LiveTVHydraManager.PAGE_SIZE) + ((temp % LiveTVHydraManager.PAGE_SIZE) == 0 ? 0 : 1);
	}

	/**
	 * Sets the channel's program to the one running at the given time.
	 *
	 * @param channel
	 *            The channel to be checked.
	 */
	public static void manageMultiPrograms(HydraChannel channel, long timeInMillis) {
		if (channel != null) {
			// Uses the channel's own programs map.
			manageMultiPrograms(channel, channel.getProgramsMap(), timeInMillis);
		}
	}

	/**
	 * Sets the channel's program to the one from the map running at the given time.
	 *
	 * @param channel
	 *            The channel to be checked.
	 */
	public static void manageMultiPrograms(HydraChannel channel, ConcurrentSkipListMap<Long, HydraProgram> programMap, long timeInMillis) {
		// Does nothing unless the map has at least two entries, so a single-program channel keeps
		// its current program.
		if (channel != null && programMap != null && programMap.size() > 1) {
			// floorEntry picks the greatest key not after timeInMillis. With keys 10:00 (ending
			// 10:30) and 10:30 (ending 11:00) and time 10:45, it picks 10:30, and since 11:00 is
			// later than 10:45 that program is set. If the found program has already ended, the
			// channel keeps its old program.
			Map.Entry<Long, HydraProgram> programEntry = programMap.floorEntry(timeInMillis);
			if (programEntry != null) {
				HydraProgram hydraProgram = programEntry.getValue();
				if(hydraProgram.getEndTime() > timeInMillis) {
					channel.setProgram(hydraProgram);
				}
			}
		}
	}

	/**
	 * To check if the response has valid favorites data
	 *
	 * @param message
	 */
	@SuppressWarnings("rawtypes")
	public static List<Integer> validateFavs(Message message) {
		List<Integer> favs = null;

		if (message != null && message.getData() != null) {
			Bundle b = message.getData();
			if (b != null) {
				// A missing mFavListType reads as -1 and returns favs, which is still null at this
				// point.
				int st = b.getInt("mFavListType", -1);
				if (st == -1) {
					return favs;
				}
			}
			if (message.obj != null) {
				// A raw cast with no element check: whatever List sits in obj is returned as
				// List<Integer>.
				favs = (List) message.obj;
			}

			String stb_id = message.getData().getString("fav_stb_id");
			// Favorites are returned only for the signed-in STB, matched ignoring case. A missing
			// or different fav_stb_id gives null, and a matching id with no obj also gives null.
			if (stb_id != null
					&& stb_id.equalsIgnoreCase(FiosTVApplication.userProfile.getStbId())) {
				return favs;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the Program object from the HydraChannel object
	 *
	 * @param channel the channel to get data from.
	 * @return The program to return.
	 */
	public static Program getProgramFromHydraChannel(HydraChannel channel) {
		// Returns null when the channel or its program is missing.
		HydraProgram hydraProgram;

		if (channel != null && channel.getProgram() != null) {
			hydraProgram = channel.getProgram();
		} else {
			return null;
		}
		Program programData = new Program();
		programData.setChannelNumber(channel.getNumber());
		programData.setChannelName(channel.getName());
		programData.setName(hydraProgram.getTitle());
		programData.setDescription(hydraProgram.getDescription());
		programData.setDvrChannelId(channel.getDvrChannelId());
		programData.setStartTime(hydraProgram.getStartTime());
		programData.setEpisodeTitle(hydraProgram.getEpisodeTitle());
		programData.setEndTime(hydraProgram.getEndTime());
		programData.setFiosId(hydraProgram.getFid());
		// The Hydra fid fills both the Fios id and the generic id.
		programData.setId(hydraProgram.getFid());
		programData.setCategory(hydraProgram.getCategory());
		// The series id is dropped for the "movies" category in any case, and kept for every other
		// or a null category.
		if (!StringUtils.equalsIgnoreCase("movies", hydraProgram.getCategory())) {
			programData.setSeriesID(hydraProgram.getSeriesId());
		}
		// Boolean program flags become "Y"/"N" strings, while HD stays a boolean.
		programData.setFlagCc(hydraProgram.isCC() ? "Y" : "N");
		programData.setTvpg(hydraProgram.getTvrat());
		programData.setRating(hydraProgram.getMprat());
		programData.setNewAiring(hydraProgram.isNew() ? "Y" : "N");
		programData.setFlagHdtv(channel.isHD());
		programData.setChannelId(channel.getId());
		// SAP sets only the SAP flag and STEREO sets only the stereo flag. Another non-empty value
		// leaves both at the Program defaults, and an empty or null flag sets both false.
		if (!TextUtils.isEmpty(hydraProgram.getAudioflag())
				&& hydraProgram.getAudioflag() != null) {
			if (hydraProgram.getAudioflag().equalsIgnoreCase("SAP")) {
				programData.setFlagSap(true);
				programData.setFlagStereo(false);
			} else if (hydraProgram.getAudioflag().equalsIgnoreCase("STEREO")) {
				programData.setFlagSap(false);
				programData.setFlagStereo(true);
			}
		} else {
			programData.setFlagSap(false);
			programData.setFlagStereo(false);
		}
		// Fsid is copied only when the channel id is non-empty.
		if (!TextUtils.isEmpty(channel.getId())) {
			programData.setFsid(channel.getId());
		}
		return programData;
	}

	/**
	 * Return HydraProgram From Program Object.
	 *
	 * @param program
	 * @return Hydra Program
	 */
	public static HydraProgram getHyraProgramFromProgram(Program program) {
		// The reverse of getProgramFromHydraChannel, but the category comes from isTvShow: true
		// gives "tvshows", anything else "movies". A null program throws here.
		HydraProgram hydraProgram = new HydraProgram();
		hydraProgram.setId(program.getId());
		// The Program id fills both Hydra id fields.
		hydraProgram.setFid(program.getId());
		hydraProgram.setTtl(program.getName());
		hydraProgram.setDesc(program.getDescription());
		hydraProgram.setChannelId(program.getChannelId());
		hydraProgram.setDvrChannelId(program.getDvrChannelId());
		hydraProgram.setStim(program.getStartTime());
		hydraProgram.setEpttl(program.getEpisodeTitle());
		hydraProgram.setEtim(program.getEndTime());
		hydraProgram.setCat(program.isTvShow() ? "tvshows" : "movies");
		if (!StringUtils.equalsIgnoreCase("movies", program.getCategory())) {
			hydraProgram.setSerid(program.getSeriesID());
		}
		hydraProgram.setCc(program.isCc() ? "Y" : "N");
		hydraProgram.setTvrat(program.getTvpg());
		hydraProgram.setMprat(program.getRating());
		hydraProgram.setIsNew(program.isNew() ? "Y" : "N");

		// Only SAP or STEREO is carried over, in uppercase. Any other non-empty value leaves
		// audflg unset, and an empty or null value sets it to null.
		if (!TextUtils.isEmpty(program.getAudioFlag()) && program.getAudioFlag() != null) {
			if (program.getAudioFlag().equalsIgnoreCase("SAP")) {
				hydraProgram.setAudflg("SAP");
			} else if (program.getAudioFlag().equalsIgnoreCase("STEREO")) {
				hydraProgram.setAudflg("STEREO");
			}
		} else {
			hydraProgram.setAudflg(null);
		}

		return hydraProgram;
	}

	/**
	 * Return HydraChannel object from program Object
	 *
	 * @param program
	 * @return HydraChannel object
	 */
	public static HydraChannel getHydraChannelFromProgram(Program program) {
		HydraChannel hydraChannel = null;
		if (program == null) {
			return hydraChannel;
		}
		hydraChannel = new HydraChannel();
		// setDvrChannelId is called twice; the channel keeps the later value, the program's DVR
		// channel id.
		hydraChannel.setDvrChannelId(program.getActualServiceId());
		hydraChannel.setNum(program.getChannelNumber());
		hydraChannel.setNam(program.getChannelName());
		// The HD flag is stored as the string "true" or "false".
		hydraChannel.setHd(String.valueOf(program.isFlagHdtv()));
		hydraChannel.setId(program.getChannelId());
		hydraChannel.setDvrChannelId(program.getDvrChannelId());
		hydraChannel.setProgram(getHyraProgramFromProgram(program));
		// The program's single stream URL fills all four channel URL fields.
		hydraChannel.setDmurl(program.getStreamUrl());
		hydraChannel.setDturl(program.getStreamUrl());
		hydraChannel.setMurl(program.getStreamUrl());
		hydraChannel.setSurl(program.getStreamUrl());
		return hydraChannel;
	}

	/**
	 * To get the EPG Channel from Hydra Channel
	 *
	 * @param channel
	 *            the hydra channel object
	 * @return the EPGChannel object mapped using Hydra channel object
	 */
	public static EPGChannel getChannelFromHydraChannel(HydraChannel channel) {
		// Copies the number, call sign, name, DVR channel id and channel id; a null channel gives
		// null.
		EPGChannel epgChannel = null;
		if (null == channel) {
			return epgChannel;
		}
		epgChannel = new EPGChannel();
		epgChannel.setNumber(channel.getNumber());
		epgChannel.setCsin(channel.getCallSign());
		epgChannel.setName(channel.getName());
		epgChannel.setDvrChannelId(channel.getDvrChannelId());
		epgChannel.setChannelId(channel.getId());
		return epgChannel;
	}

	/**
	 * checks if the hydra channel is marked as favorite
	 *
	 * @param hydraChannel
	 * @return true if favorite, else false
	 */
	public static boolean isChannelFavorite(HydraChannel hydraChannel, int contextType){
		// Looks up the signed-in STB's favorites in the local database; the popup menu passes
		// context type 1.
		String stbId = FiosTVApplication.userProfile.getStbId();
		return MSVDatabaseAccessLayer.getInstance().isFavoriteChannel(stbId, contextType, hydraChannel);
	}

	/**
	 * Create a PopupMenu object from channel data, stb info and view pressed.
	 *
	 * @param mContext
	 * @param v the view pressed
	 * @param hydraChannel the channel of this item
	 * @param focusedProgramID the last position focused by user
	 * @param position the position of the item of this item
	 * @return the popup menu
	 */
	public static PopupMenu createPopupMenu(Context mContext, View v, HydraChannel hydraChannel, int focusedProgramID, int position){
		// hydraChannel must be non-null. When it has no program, the popup returns before the menu
		// resource is inflated, so it has no items.
		PopupMenu popup = new PopupMenu(mContext, v);
		Menu menu = popup.getMenu();
		HydraProgram program = hydraChannel.getProgram();


		if(!Session.getFeatureConfiguration().isDvrEnabled()) {
			menu.removeItem(R.id.menu_record_episode);
			menu.removeItem(R.id.menu_record_series);
		}

		if(!Session.getFeatureConfiguration().isRemoteEnabled()){
			menu.removeItem(R.id.menu_watch_on_tv);
		}

		if(program == null){
			return popup;
		}

		//Inflate with common menu elements
		popup.getMenuInflater().inflate(R.menu.livetv_menu, menu);

		// Blocked content, unless it is at the focused row, loses every action item and keeps
		// Unlock. Otherwise Unlock is removed, and Record Series goes when there is no series id.
		if(ParentalControlHelper.isContentBlockedWatchNowOrTVL(program.getTvrat(), program.getMprat(), program.isTvShow(), mContext.getApplicationContext()) && position != focusedProgramID){
			menu.removeItem(R.id.menu_watch_here);
			menu.removeItem(R.id.menu_watch_on_tv);
			menu.removeItem(R.id.menu_record_episode);
			menu.removeItem(R.id.menu_record_series);
			menu.removeItem(R.id.menu_program_details);
			menu.removeItem(R.id.menu_add_to_favorites);
		} else {
			menu.removeItem(R.id.menu_unlock);
			if(TextUtils.isEmpty(program.getSeriesId())){
				menu.removeItem(R.id.menu_record_series);
			}

			// The DVR cache is searched with a Program built from the channel. A recording program
			// retitles the record item to stop, and a recorded one to delete; both drop Record
			// Series.
			Program programToContext = LiveTVUtils.getProgramFromHydraChannel(hydraChannel);
			Program activeProgram = FiosTVApplication.getDvrCache().getActiveProgram(programToContext);

			MenuItem menuItem = menu.findItem(R.id.menu_record_episode);
			menuItem.setTitle(mContext.getResources().getString(R.string.ltv_menu_dvr_record_episode));
			if (activeProgram != null)
			{
				if (activeProgram.isRecording())
				{
					menuItem.setTitle(mContext.getResources().getString(R.string.ltv_menu_dvr_record_stop));
					menu.removeItem(R.id.menu_record_series);
				} else if (activeProgram.isRecorded()) {
					menuItem.setTitle(mContext.getResources().getString(R.string.ltv_menu_dvr_record_delete));
					menu.removeItem(R.id.menu_record_series);
				}
			}

			MenuItem favMenuItem = menu.findItem(R.id.menu_add_to_favorites);
			// When favorites are disabled the item is hidden; otherwise its title reflects whether
			// the channel is already a favorite in the database.
			if (!Session.getFeatureConfiguration().isFavoritesEnabled()) {
				favMenuItem.setVisible(false);
			} else {
				if (isChannelFavorite(hydraChannel, 1)) {
					favMenuItem.setTitle(mContext.getResources().getString(R.string.ltv_menu_remove_from_fav));
				} else {
					favMenuItem.setTitle(mContext.getResources().getString(R.string.ltv_menu_add_to_fav));
				}
			}
		}

		//Hide synopsis if its a XL Tablet
		if(AppUtils.isTabletXLargeDevice(mContext)){
			menu.removeItem(R.id.menu_synopsis);
		}

		// These removals run after inflation, so they apply to the inflated menu. When DVR is
		// disabled they also drop the favorites item.
		if(!Session.getFeatureConfiguration().isDvrEnabled()) {
			menu.removeItem(R.id.menu_record_episode);
			menu.removeItem(R.id.menu_record_series);
			menu.removeItem(R.id.menu_add_to_favorites);
		}

		if(!Session.getFeatureConfiguration().isRemoteEnabled()){
			menu.removeItem(R.id.menu_watch_on_tv);
		}

		return popup;
	}

	/**
	 * Carries only the channel number and its last-watched time.
	 */
	public static EPGChannel getRecentChannelFromHydraChannel(HydraChannel channel) {
		EPGChannel epgChannel = null;
		if (null == channel) {
			return epgChannel;
		}
		epgChannel = new EPGChannel();
		epgChannel.setNumber(channel.getNumber());
		epgChannel.setRecentWatchedTime(channel.getRecentWatchedTime());
		return epgChannel;
	}


	/**
	 * Returns the Program object from the LinearAsset object
	 *
	 * @param dashboardOnNow-  Linear Asset .
	 * @return The program to return.
	 */
	public static Program getProgramFromDashboardOnNow(LinearAsset dashboardOnNow) {
		// In-home state is read at call time. A null asset still returns an empty Program rather
		// than null.
		boolean isInHome = Session.isDeviceInHome();
		Program programData = new Program();
		if(dashboardOnNow != null) {
			if (isInHome) {
				programData.setChannelName(dashboardOnNow.getChannelName());
				programData.setDvrChannelId(dashboardOnNow.getDvrChannelId());
				programData.setChannelId(dashboardOnNow.getChannelId());
				programData.setId(dashboardOnNow.getId());
				programData.setChannelId(dashboardOnNow.getChannelId());
				programData.setSeriesID(dashboardOnNow.getSeriesId());
				programData.setName(dashboardOnNow.getTitle());
				programData.setType(dashboardOnNow.getAssetType());
				programData.setDescription(dashboardOnNow.getDescription());
				programData.setStartTime(dashboardOnNow.getStartTime());
				programData.setEndTime(dashboardOnNow.getEndTime());
				// The in-home branch leaves ActualServiceId and FiosId unset.
				programData.setOutOfHome(false);
				programData.setStreamUrl(dashboardOnNow.getStreamUrl());
			} else {
				programData.setChannelName(dashboardOnNow.getChannelName());
				// Out of home, the DVR channel id doubles as the actual service id, and the asset
				// id also fills FiosId.
				programData.setActualServiceId(dashboardOnNow.getDvrChannelId()); // OOH  ACTUAL SERVICE ID getDvrChannelId
				programData.setId(dashboardOnNow.getId());
				programData.setChannelId(dashboardOnNow.getChannelId());
				programData.setDvrChannelId(dashboardOnNow.getDvrChannelId()); // OOH ACTUAL SERVICE ID getDvrChannelId
				programData.setSeriesID(dashboardOnNow.getSeriesId());
				programData.setFiosId(dashboardOnNow.getId());
				programData.setName(dashboardOnNow.getTitle());
				programData.setType(dashboardOnNow.getAssetType());
				programData.setDescription(dashboardOnNow.getDescription());
				programData.setOutOfHome(true);
				programData.setStartTime(dashboardOnNow.getStartTime());
				programData.setEndTime(dashboardOnNow.getEndTime());
				programData.setStreamUrl(dashboardOnNow.getStreamUrl());
			}
		}
		return programData;
	}


	public static String getLiveTVUrlForFav(Context context, int offset, boolean isCurrentSlot, String source, boolean inHome, int count, String category, String transactionId, String sort) {
		return null;
	}

	/**
	 * With one argument null the other is returned, and two nulls give null. When both are
	 * present, primaryProgram is returned unchanged and none of mergingProgram's fields are
	 * copied.
	 */
	public static Program mergePrograms(Program primaryProgram, Program mergingProgram){
		if(primaryProgram == null){
			return mergingProgram;
		}
		if(mergingProgram == null){
			return primaryProgram;
		}


		return primaryProgram;
	}

}
