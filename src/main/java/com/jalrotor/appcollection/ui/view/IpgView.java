/*
 * Renders a scrollable TV listings grid on a SurfaceView. A time bar of half-hour slots runs
 * across the top, a column of channel numbers and logos runs down the left, and program cells are
 * placed by their start and end times. Scroll state lives in panOffsetX/panOffsetY, the pixels
 * scrolled from the grid start time and from the first channel. Gestures feed velocities to a
 * fling thread that moves these offsets, slows the velocity and calls invalidate, which draws one
 * frame through doDraw on the calling thread: time bar, then channel bars, then program bars.
 * Clicks, long presses and requests for unloaded schedule blocks leave the view only as Messages
 * sent to messageHandler. Drawing and touches take effect only after setProgramGrid and resume;
 * pause joins and drops the threads.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.FragmentActivity;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.TVProgram;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.tvlisting.IPGImageCache;
import com.jalrotor.appcollection.tvlisting.IPGImageWorker;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.tvlisting.migration.Utils;
import com.jalrotor.appcollection.tvlisting.migration.filter.EPGProgramGrid;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the SurfaceHolder.Callback for its own surface. surfaceCreated starts a draw thread that
 * resume already built, surfaceChanged records the window size, and surfaceDestroyed calls pause,
 * which joins both threads and drops them so the next resume builds new ones.
 */
public class IpgView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "IPGView";
    /**
     * Message.what codes sent to messageHandler. IPG_PROGRAM_LONG_CLICKED is sent for a long press
     * on a channel cell, with the channel number in arg1, and for one on a program, with a
     * serialized TVProgram in the data bundle. Receivers must tell the two apart by which payload
     * is present.
     */
    public static final int IPG_VIEW_REFRESH = 2000;
    public static final int IPG_PROGRAM_CLICKED = 2001;
    public static final int IPG_CHANNEL_CLICKED = 2002;
    public static final int IPG_PROGRAM_LONG_CLICKED = 2003;
    /**
     * Bundle keys. The two click keys carry a TVProgram written with ObjectOutputStream as a byte
     * array; the rest carry the parameters of an IPG_VIEW_REFRESH request built in
     * SendRefreshRequest.
     */
    public static final String IPG_VIEW_PROGRAM_CLICKED = "ProgramClicked";
    public static final String IPG_VIEW_PROGRAM_LONG_CLICKED = "ProgramLongClicked";
    public static final String IPG_VIEW_START_TIME = "StartingTime";
    public static final String IPG_VIEW_START_CHANNEL = "StartingChannel";
    public static final String IPG_VIEW_NUMBER_MINUTES = "NumberMinutes";
    public static final String IPG_VIEW_NUMBER_CHANNELS = "NumberChannels";
    public static final String IPG_VIEW_JUMPTO_CHANNEL = "JumpToChannel";

    private static final int PROGRAM_HORIZONTAL_MARGIN_OFFSET = 0;
    private static final int CHANNELBAR_FONTSIZE_OFFSET = 5;
    /**
     * Millisecond constants for converting between time and pixels: pixels = millis * oneHourWidth
     * / MillisPerHour, and millis = pixels * MillisPerHour / oneHourWidth.
     */
    private static final long MillisPerMinute = 60 * 1000;
    private static final long MillisPerHour = MillisPerMinute * 60;
    /**
     * Subtracted from the configured channel column width in setChannelBarWidth: 95 on tablets
     * that are not seven-inch, 20 on other devices, and only when CommonUtils.findDeviceDensity
     * returns true.
     */
    private static final int CHANNELBAR_WIDTH_OFFSET_SP = 20;
    private static final int CHANNELBAR_WIDTH_OFFSET_TAB = 95;

    /**
     * Pixel gap between the bottom of the time bar and the tip of the current-time triangle.
     */
    public static final int TIME_INDICATOR_SPACING = 2;
    /**
     * Title shown in place of a parental-blocked program. It is static, so every constructor call
     * reloads it from the string resource for all instances.
     */
    public static String BLOCKED_CONTENT;

    /**
     * Minimum per-step fling speed: the fling loop moves the grid only while either velocity is at
     * least this large. The two-argument constructor replaces the default of 10 with a device
     * value from CommonUtils, again for all instances.
     */
    private static float MinVelocityThreshold = 10;
    private static float ScrollOffset = 1;
    private static final float screenRatio = 1;

    private SurfaceHolder holder;
    private IpgSurfaceViewThread ipgSurfaceViewThread;

    /**
     * True between surfaceCreated and surfaceDestroyed. invalidate and drawBitmap draw nothing
     * while it is false.
     */
    private boolean hasSurface;

    /**
     * windowWidthMillis is the time span covered by the window width, and windowHeightChannels is
     * the number of rows that fit. Both are recomputed in surfaceChanged and onSizeChanged.
     */
    private int windowWidth;
    private int windowHeight;
    private long windowWidthMillis;
    private int windowHeightChannels;

    /**
     * Pixels scrolled right from the grid start time (X) and down from the first channel (Y). The
     * fling thread writes them and clamps them to 0..maxPanOffsetX/Y.
     */
    private int panOffsetX;
    private int panOffsetY;
    private int maxPanOffsetX;
    private int maxPanOffsetY;
    /**
     * Full height of all channel rows in pixels, kept so onSizeChanged can recompute maxPanOffsetY
     * without the grid.
     */
    private int maxChannelY;
    /**
     * Negated velocity of the last fling step. Its sign tells checkIfAdditionalDataIsNeeded which
     * way to extend prefetching; a positive X means moving toward later times.
     */
    private float lastVelX;
    private float lastVelY;
    /**
     * The grid's time range. setProgramGrid takes the start from the program grid and sets the end
     * twelve days later.
     */
    private long startingTimeMillis;
    private long endTimeMillis;
    /**
     * Offset of the last time jump from startingTimeMillis, set in setTimePanOffsetInMillis and
     * turned into panOffsetX there.
     */
    private long timeJumpOffsetInMillis;
    private int maxChannelIndex;
    private int channelHeight;
    private int timeBarHeight;
    /**
     * Re-entrancy guards for the three bar draws. A draw that finds its flag set returns true and
     * draws nothing, so overlapping invalidate calls from the fling thread, the UI thread and
     * handlers skip instead of interleaving. pause clears all three.
     */
    private boolean isTimeBarDrawing = false;
    private boolean isChannelBarDrawing = false;
    private boolean isProgrammeBarDrawing = false;
    /**
     * Pixel widths of one hour and half an hour. The layout constructor sets halfHourWidth to
     * oneHourWidth / 2. Both are divisors in size and offset math, so they must be nonzero before
     * a size is computed.
     */
    private int oneHourWidth;
    private int halfHourWidth;
    private int channelBarWidth;
    private int channelBarBkgColor;
    /**
     * Supplies the channel list, lineup count, start time and loaded-block checks. The draw loop
     * and the touch listener both do nothing while it is null.
     */
    EPGProgramGrid programGrid;
    /**
     * Receives every event the view emits: clicks, long presses and data refresh requests.
     */
    Handler messageHandler;
    /**
     * Names the logo worker threads with a counter that starts at 1.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };
    /**
     * Static, so it is shared by all instances: at most two logo downloads run at once and later
     * ones wait in the queue.
     */
    public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2, sThreadFactory);
    private String selectedCategory;
    private int selectedCategoryIndex;

    private MSVDatabaseAccessLayer dbAccess = null;
    /**
     * Set while the fling loop is moving the grid. While it is true, logo messages are ignored and
     * a download task neither claims a channel nor fetches.
     */
    private boolean isScrolloing = false;

    /**
     * Labels for the time bar's day heading. SUNDAY..SATURDAY use the same 1..7 numbering as
     * Calendar.DAY_OF_WEEK, so a calendar field maps straight to a label. TODAY and UNKNOWN use
     * negative indices that no calendar value produces.
     */
    private enum Days {
        UNKNOWN(-2, "UNKNOWN"), TODAY(-1, "TODAY"), SUNDAY(1, "Sun"), MONDAY(2, "Mon"), TUESDAY(3, "Tue"),
        WEDNESDAY(4, "Wed"), THURSDAY(5, "Thu"), FRIDAY(6, "Fri"), SATURDAY(7, "Sat");

        private String value;
        private int index;

        Days(int index, String value) {
            this.index = index;
            this.value = value;
        }

        public String value() {
            return value;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Overloads the enum's built-in valueOf(String) with a lookup by index. It scans the nine
         * constants in order and returns UNKNOWN for any unmatched value, such as 0 or 8.
         */
        public static Days valueOf(int index) {

            for (Days d : Days.values()) {
                if (d.getIndex() == index) {
                    return d;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * The index is only stored for the caller. Drawing reads only the category string, where null,
     * empty or "All" shows every program at full color.
     */
    public int getSelectedCategoryIndex() {
        return selectedCategoryIndex;
    }

    public void setSelectedCategoryIndex(int selectedCategoryIndex) {
        this.selectedCategoryIndex = selectedCategoryIndex;
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    /**
     * Losing window focus zeroes the fling velocity so the grid stops. The fling loop keeps
     * running but moves nothing until the next addFling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) {
            if (ipgSurfaceViewThread != null) {
                if (ipgSurfaceViewThread.animateThread != null) {
                    ipgSurfaceViewThread.animateThread.resetVelocity();
                }
            }
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Loads only the blocked-content text and the typefaces. It creates no image worker and
     * applies no sizes or colors, so dimensions stay 0 unless set through the setters.
     */
    public IpgView(Context context) {
        super(context);
        this.context = context;
        BLOCKED_CONTENT = context.getResources().getString(R.string.blocked_content);

        // Load Regular (Plain) Typeface
        effraRegularTypeface = FiOSTypefaceManager.obtaintTypeface(context, 12);

        // Load Medium Typeface
        effraMediumTypeface = FiOSTypefaceManager.obtaintTypeface(context, 14);

        init();
    }

    private FiosTVApplication m_app;
    private FiosUserProfile m_userProfile;
    /**
     * Channel numbers whose logo download has been claimed. An entry is removed only after a
     * successful compress, so a failed download keeps its entry and the channel is not requested
     * again.
     */
    private HashMap<Integer, Integer> downloadedLogoListMap;
    private Bitmap mScheduleIcon;
    private Bitmap mRecordIcon;
    private Bitmap mConflictIcon;
    /**
     * Redraws once a minute. Each message redraws, and while the current-time marker is visible it
     * schedules itself again at the next whole minute. doDrawTimeBars removes any pending what=1
     * message before posting, so at most one is queued; destroy removes it. It uses the
     * no-argument Handler constructor, so it runs on the looper of the thread that built the view.
     */
    private Handler timeIndicatorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            invalidate();
            if (isTimeIndicatorVisible) {
                timeIndicatorHandler.sendEmptyMessageDelayed(1, getTimeForNextRefresh());
            }
        }
    };

    /**
     * Overrides View.invalidate without calling super. Instead of scheduling onDraw, it draws a
     * frame at once through the surface thread object, on whichever thread called it, and only
     * while the surface exists.
     */
    @Override
    public void invalidate() {
        if (hasSurface) {
            if (ipgSurfaceViewThread != null) {
                ipgSurfaceViewThread.invalidate();
            } else {
                MsvLog.v("FiosTV", "ipgSurfaceViewThread was null");
            }
        }
    }

    private IPGImageWorker mImageFetcher;
    /**
     * Handles the logo messages that doDrawChannelBars posts two seconds after drawing a channel
     * without a logo. Nothing happens while scrolling. Whether or not the image worker already
     * returns a bitmap, a download starts only if the latest draw marked the channel as missing
     * and no download is claimed for it in downloadedLogoListMap. This keeps the many queued
     * messages for one channel from starting repeated downloads.
     */
    private final Handler logoHandler = new Handler() {
        public void handleMessage(Message message) {
            try {
                if (!isScrolloing) {
                    Bundle bundle = message.getData();
                    Bitmap bitmap = mImageFetcher.getBitmap(bundle.getString("channelLogoUrl"), bundle.getInt("channelIndex"));
                    if (null == bitmap) {
                        if (visibleChannelNumber.containsKey(bundle.getInt("channelIndex"))
                                && (false == visibleChannelNumber.get(bundle.getInt("channelIndex")))
                                && (false == downloadedLogoListMap.containsKey(bundle.getInt("channelIndex")))) {
                            new LogoDownloadTask().executeOnExecutor(DUAL_THREAD_EXECUTOR, bundle.getString("channelLogoUrl"),
                                    String.valueOf(bundle.getInt("channelIndex")));
                        }
                    } else {
                        if (visibleChannelNumber.containsKey(bundle.getInt("channelIndex"))
                                && (false == visibleChannelNumber.get(bundle.getInt("channelIndex")))
                                && (false == downloadedLogoListMap.containsKey(bundle.getInt("channelIndex")))) {
                            new LogoDownloadTask().executeOnExecutor(DUAL_THREAD_EXECUTOR, bundle.getString("channelLogoUrl"),
                                    String.valueOf(bundle.getInt("channelIndex")));
                        }
                    }
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }
        }

    };

    /**
     * Downloads one channel logo off the UI thread, resizes it to fit a channel cell and returns
     * the PNG bytes in a Message. arg1 == 1 marks success.
     */
    private class LogoDownloadTask extends FiOSBackgroundAsyncTask<String, Void, Message> {

        @Override
        public void onPreExecute() {
            //Do nothing
        }

        /**
         * params[0] is the logo URL and params[1] the channel number as a string. An empty Message
         * (arg1 0, obj null) means there is nothing to do: the logo is already cached, the channel
         * is not visible, the grid is scrolling, or another task claimed it.
         */
        @Override
        public Message doInBackground(String... params) {
            Message message = null;
            try {
                if (mImageFetcher.getBitmap(params[0], Integer.parseInt(params[1])) != null) return Message.obtain();

                // Claims the channel before the network call, so handler messages arriving
                // meanwhile see it in downloadedLogoListMap and start no second download.
                if (visibleChannelNumber.containsKey(Integer.parseInt(params[1])) && !isScrolloing && !downloadedLogoListMap.containsKey(Integer.parseInt(params[1])))
                    downloadedLogoListMap.put(Integer.parseInt(params[1]), Integer.parseInt(params[1]));
                else return Message.obtain();
                // The returned message's arg2 is read back as the channel number, and its obj is
                // used only if it is a Bitmap.
                message = FiosWebUtils.sendHttpGetRequest(params[0], 3, null, true, Integer.parseInt(params[1]));
                int channelIndex = message.arg2;
                Bitmap logo = null;
                if (message.obj instanceof Bitmap) {
                    logo = (Bitmap) message.obj;
                    byte[] byteArr = null;
                    // An image under 5 pixels in either dimension is treated as no logo and is not
                    // stored.
                    if (logo == null || (logo.getWidth() < 5 || logo.getHeight() < 5)) {
                        logo = null;
                    }
                    if (null != logo) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        boolean success = logo.compress(Bitmap.CompressFormat.PNG, 60, baos);
                        byteArr = baos.toByteArray();
                        // getResizedLogo scales the image to fit a channel cell. If decoding
                        // fails, it returns the bytes unchanged.
                        byteArr = getResizedLogo(channelIndex, byteArr);
                        // Only a successful compress releases the claim and marks the message with
                        // arg1 = 1 and the URL in its data bundle.
                        if (success) {
                            downloadedLogoListMap.remove(channelIndex);
                            message.arg1 = 1;
                            message.obj = byteArr;
                            message.arg2 = channelIndex;
                            Bundle bundle = new Bundle();
                            bundle.putString("url", params[0]);
                            message.setData(bundle);
                        }
                    }
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }
            // An exception anywhere above leaves message null. An empty Message is returned
            // instead, so onPostExecute never receives null.
            if (message == null) {
                message = Message.obtain();
            }

            return message;
        }

        /**
         * Decodes the bytes and stores the bitmap in the image worker under the URL and channel
         * number. The redraw then lets doDrawChannelBars find the logo in the cache and draw it
         * instead of the channel name.
         */
        @Override
        public void onPostExecute(Message message) {

            if (null != message.obj && message.arg1 == 1) {
                if (null != message.getData()) {

                    Bundle bundle = message.getData();
                    byte byteArr[] = (byte[]) message.obj;
                    mImageFetcher.loadImage(bundle.getString("url"), BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length), message.arg2);
                }
            }
            if (message.arg1 == 1) {
                invalidate();
            }

        }

    }

    /**
     * Builds the gesture handling. resume calls it each time it creates a draw thread, so every
     * resume after a pause installs a fresh detector and velocity tracker.
     */
    private void setGesture() {
        // One tracker shared by all onScroll calls of this detector. It receives each drag move
        // event, so its velocity follows the drag.
        final VelocityTracker velocityTracker = VelocityTracker.obtain();
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Fling velocities arrive in pixels per second; addFling divides them by 15 to get
            // pixels per animation step.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                if (ipgSurfaceViewThread != null) {
                    ipgSurfaceViewThread.addFling(velocityX, velocityY);
                }
                return true;
            }

            // A hit in the channel column sends the channel number in arg1. Otherwise a program
            // hit sends the serialized program in the bundle. Both use IPG_PROGRAM_LONG_CLICKED.
            @Override
            public void onLongPress(MotionEvent e) {

                super.onLongPress(e);
                MsvLog.d(TAG, "long press " + e);
                int channelNumber = CheckChannelClicked(e);
                if (channelNumber != 0 && messageHandler != null) {

                    Message message = Message.obtain();
                    message.what = IPG_PROGRAM_LONG_CLICKED;
                    message.arg1 = channelNumber;
                    messageHandler.sendMessage(message);
                } else {
                    TVProgram tvProgram = CheckProgramClicked(e);
                    if (tvProgram != null) {

                        // Selecting a program other than the one the user unblocked clears the
                        // unblock, so that earlier program shows the blocked title again.
                        if (!checkIfSameProg(getProgramUnBlocked(), tvProgram.getProgram()))
                            setProgramUnBlocked(null);

                        if (messageHandler != null) {
                            Message message = Message.obtain();
                            Bundle bundle = new Bundle();

                            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                            try {
                                ObjectOutputStream oos = new ObjectOutputStream(byteOutputStream);
                                oos.writeObject(tvProgram);
                                oos.flush();
                                oos.close();
                                byteOutputStream.close();
                                bundle.putByteArray(IPG_VIEW_PROGRAM_LONG_CLICKED, byteOutputStream.toByteArray());
                                message.setData(bundle);
                                message.what = IPG_PROGRAM_LONG_CLICKED;
                                messageHandler.sendMessage(message);
                            } catch (IOException e1) {
                                MsvLog.d(TAG, e1.getMessage());
                            }

                        }

                    } else {
                        MsvLog.v("FiosTV", "null");
                    }
                }
            }

            // Turns a drag into a stream of small flings. Each move event updates the tracker, and
            // the current velocity replaces the fling velocity, so the fling thread moves the grid
            // along with the finger.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                velocityTracker.addMovement(e2);
                int activePointerId = e2.getPointerId(0);
                // Units of 1000 give pixels per second, capped at ViewConfiguration's maximum
                // fling velocity.
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                float currentVelocityY = velocityTracker.getYVelocity(activePointerId);
                float currentVelocityX = velocityTracker.getXVelocity(activePointerId);
                float dens = context.getResources().getDisplayMetrics().density;

                if (ipgSurfaceViewThread != null) {
                    ipgSurfaceViewThread.addFling(currentVelocityX, currentVelocityY);
                }

                return true;
            }
            // A tap in the channel column sends IPG_CHANNEL_CLICKED with the channel number and
            // stops there. Only taps outside it are tested against program cells.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                int channelNumber = CheckChannelClicked(e);
                if (channelNumber != 0) {
                    // Tune to channel
                    Message message = Message.obtain();
                    message.what = IPG_CHANNEL_CLICKED;
                    message.arg1 = channelNumber;
                    if (messageHandler != null) {
                        messageHandler.sendMessage(message);
                    }
                    return true;
                }

                TVProgram tvProgram = CheckProgramClicked(e);
                if (tvProgram != null) {
                    if (!checkIfSameProg(getProgramUnBlocked(), tvProgram.getProgram()))
                        setProgramUnBlocked(null);

                    if (messageHandler != null) {
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();

                        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                        try {
                            ObjectOutputStream oos = new ObjectOutputStream(byteOutputStream);
                            oos.writeObject(tvProgram);
                            oos.flush();
                            oos.close();
                            byteOutputStream.close();
                            bundle.putByteArray(IPG_VIEW_PROGRAM_CLICKED, byteOutputStream.toByteArray());
                            message.setData(bundle);
                            message.what = IPG_PROGRAM_CLICKED;
                            messageHandler.sendMessage(message);
                        } catch (IOException e1) {
                            MsvLog.d(TAG, e1.getMessage());
                        }

                    }

                } else {
                    MsvLog.v("FiosTV", "null");
                }

                return true;
            }

            // Touching down stops any fling in progress by zeroing both velocities. The fling loop
            // then idles until the next addFling.
            @Override
            public boolean onDown(MotionEvent e) {

                if (ipgSurfaceViewThread != null) {
                    if (ipgSurfaceViewThread.animateThread.velocityX != 0 || ipgSurfaceViewThread.animateThread.velocityY != 0) {
                        ipgSurfaceViewThread.animateThread.velocityX = 0;
                        ipgSurfaceViewThread.animateThread.velocityY = 0;
                    }
                }
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
        // Touches are ignored until a program grid is set, because both hit tests read its channel
        // list.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (programGrid == null) {
                    return false;
                }

                return gestureDetector.onTouchEvent(event);
            }

        });
    }

    /**
     * Returns the time window used to pick which programs to draw and hit-test. [0] is one hour
     * before the first half-hour slot visible at the left edge; [1] is endTimeGridMillis, the end
     * of the last slot drawn by doDrawTimeBars. Example: panOffsetX 250, halfHourWidth 100 and
     * channelBarWidth 120 give cval -130 against a limit of 119 - 100 = 19. Two steps bring cval
     * to 70, so the first slot is 60 minutes after startingTimeMillis and [0] equals
     * startingTimeMillis.
     */
    public long[] getStartEndTime() {
        long timeMillis[] = new long[2];
        long startingTimeMillis = this.startingTimeMillis;
        Calendar localTime = CommonUtils.GetSTBTime(0);
        Rect timeBarRect = new Rect();
        Rect timeBarVisibleRect = new Rect();

        getDrawingRect(timeBarVisibleRect);
        timeBarRect.set(timeBarVisibleRect);
        timeBarRect.bottom = timeBarRect.top + timeBarHeight;
        timeBarRect.right = channelBarWidth - 1;
        timeBarVisibleRect.left = timeBarRect.right;
        // The local copy equals the field, so the first term is 0 and cval is the screen x of the
        // grid start time.
        int cval = (int) ((startingTimeMillis - this.startingTimeMillis) * oneHourWidth / MillisPerHour) - panOffsetX + channelBarWidth;
        // Skips whole half-hour slots that end left of the channel column, advancing the slot time
        // in step with cval.
        while (cval < timeBarVisibleRect.left - halfHourWidth) {

            // Move on to the next slot
            cval += halfHourWidth;
            startingTimeMillis += MillisPerMinute * 30;
        }

        // Going back 3600000 ms (one hour) lets programs that started shortly before the first
        // slot qualify by start key. Programs still running at the window start also qualify
        // through the callers' overlap test.
        localTime.setTimeInMillis(startingTimeMillis - 3600000);
        timeMillis[0] = localTime.getTimeInMillis();
        localTime.setTimeInMillis(endTimeGridMillis);
        timeMillis[1] = localTime.getTimeInMillis();
        return timeMillis;
    }

    /**
     * Registers for surface callbacks. Nothing draws until surfaceCreated sets hasSurface.
     */
    private void init() {

        holder = getHolder();
        holder.addCallback(this);
        hasSurface = false;

        startingTimeMillis = 0L;
        timeJumpOffsetInMillis = 0L;

    }

    /**
     * Creates the draw thread and gestures only when no thread exists, so a second resume adds
     * nothing. If the surface does not exist yet, surfaceCreated starts the thread later. Any
     * exception is logged.
     */
    public void resume() {

        try {
            mIsPaused = false;
            if (ipgSurfaceViewThread == null) {
                ipgSurfaceViewThread = new IpgSurfaceViewThread();
                if (hasSurface) {
                    ipgSurfaceViewThread.start();
                }

                setFocusable(true);
                setLongClickable(true);

                setGesture();
            }

            // Lets the image worker run its tasks again after pause told it to exit early.
            mImageFetcher.setExitTasksEarly(false);
        } catch (Exception e) {
            MsvLog.e(TAG, e);
        }

    }

    /**
     * The order matters. The fling velocity is zeroed and animateFling cleared before
     * requestExitAndWait, because that call joins the fling thread, whose loop ends only once
     * animateFling is false. Dropping the reference makes the next resume build new threads, and
     * clearing the drawing flags keeps the next frame from being skipped.
     */
    public void pause() {

        mIsPaused = true;
        if (ipgSurfaceViewThread != null) {
            ipgSurfaceViewThread.animateThread.resetVelocity();

            ipgSurfaceViewThread.animateFling = false;
            ipgSurfaceViewThread.requestExitAndWait();

            ipgSurfaceViewThread = null;
            isTimeBarDrawing = false;
            isChannelBarDrawing = false;
            isProgrammeBarDrawing = false;
        }

        // Clearing the visible-channel map makes pending logo messages and queued download tasks
        // find no visible channel, so they start no downloads.
        if (null != visibleChannelNumber) {
            visibleChannelNumber.clear();
        }
        mImageFetcher.setPauseWork(false);
        mImageFetcher.setExitTasksEarly(true);
    }

    /**
     * Stops the per-minute redraw and cancels the image worker's pending work. Unlike pause, it
     * leaves the threads alone.
     */
    public void destroy() {

        if (timeIndicatorHandler != null) {
            timeIndicatorHandler.removeMessages(1);
        }
        IPGImageWorker.cancelAllPotentialWork();
    }

    private boolean mIsPaused = false;

    /**
     * Thread.start throws IllegalThreadStateException on a thread that has already been started;
     * the catch logs that case.
     */
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            mIsPaused = false;
            hasSurface = true;
            if (ipgSurfaceViewThread != null) {
                ipgSurfaceViewThread.start();
            }

        } catch (Exception e) {
            MsvLog.e(TAG, e);
        }

    }

    /**
     * Losing the surface goes through pause, so the draw and fling threads are joined and
     * discarded. resume, or onSizeChanged while paused, builds them again.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {

        hasSurface = false;

        pause();
    }

    /**
     * programHorizontalMargin shifts program text and time separators right inside each cell.
     * programHorizontalGap is trimmed from the right of each program cell to separate neighbours.
     */
    private int programHorizontalMargin;
    private int programHorizontalGap;
    private Paint programHeaderPaint = new Paint();
    /**
     * Width of the category color stripe at the left of each program cell, and the amount title
     * text is pushed right past it.
     */
    private int programHeaderWidth;

    /**
     * Example: width 1200 with oneHourWidth 400 spans 3 hours (10,800,000 ms). Height 1000 with a
     * 100 px time bar and 120 px rows gives round(7.5) + 1 = 9 rows, the extra row covering one
     * cut off at the bottom. oneHourWidth and channelHeight must be nonzero here.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        mIsPaused = false;
        windowWidth = w;
        windowHeight = h;

        // compute current window size variables
        windowWidthMillis = windowWidth * MillisPerHour / oneHourWidth;
        windowHeightChannels = Math.round((float) (windowHeight - timeBarHeight) / channelHeight) + 1;
        invalidate();
    }

    public IpgSurfaceViewThread getThread() {
        return ipgSurfaceViewThread;
    }

    /**
     * Holds the drawing loop and the fling thread. Its run draws frames until doDraw returns true,
     * so when started as a thread it draws one frame and ends. invalidate calls run directly,
     * drawing on the caller's thread. requestExitAndWait joins both threads.
     */
    class IpgSurfaceViewThread extends Thread {

        /**
         * Exit flag for the draw loop. It is set from doDraw's result, or to true when no canvas
         * can be locked.
         */
        private boolean done = false;
        IpgFlingAnimation animateThread;
        /**
         * Set when the fling thread is started; the fling loop runs until it is cleared. Volatile,
         * because the UI thread writes it and the fling thread reads it.
         */
        volatile boolean animateFling;

        public IpgSurfaceViewThread() {
            animateFling = false;
            animateThread = new IpgFlingAnimation();
        }

        /**
         * Divides pixels per second by 15 to get pixels per animation step; for example, a 3000
         * px/s fling moves 200 px in its first step. The first call starts the fling thread. Later
         * calls only replace the velocity, so each new gesture takes over from the current fling.
         */
        public void addFling(float velocityX, float velocityY) {

            if (animateFling) {
                animateThread.velocityX = (int) (velocityX / 15);
                animateThread.velocityY = (int) (velocityY / 15);


            } else {
                animateFling = true;
                animateThread.velocityX = (int) (velocityX / 15);
                animateThread.velocityY = (int) (velocityY / 15);

                animateThread.start();
            }
        }

        /**
         * Runs the fling loop. Its velocity fields are written from the UI thread (addFling,
         * onDown, resetVelocity) and read and slowed here.
         */
        class IpgFlingAnimation extends Thread {

            private static final float VelocityFactor = 15f;
            private static final float DragFactor = .9f;

            private float velocityX, velocityY;

            public IpgFlingAnimation() {
            }

            /**
             * Joins first and clears animateFling afterwards, so the caller must clear
             * animateFling before calling or the join waits on a loop that never ends; pause does
             * this. Joining a thread that was never started returns at once.
             */
            public void requestExitAndWait() {

                // wait for this thread to finish
                try {
                    join();
                } catch (InterruptedException ex) {
                    MsvLog.i("FiosTV", "Thread interrupted in requestExitAndWait()");
                }
                animateFling = false;
            }

            public void resetVelocity() {

                velocityX = 0;
                velocityY = 0;
            }

            /**
             * Each step where either velocity reaches MinVelocityThreshold moves the grid by the
             * velocity, clamps the offsets, multiplies the velocity by 0.9 and redraws
             * synchronously. Example with threshold 10 and velocityX 200: steps of 200, 180, 162
             * and so on fall below 10 after 29 steps, having moved the grid about 1900 px. Below
             * the threshold the loop keeps spinning and only clears isScrolloing.
             */
            @Override
            public void run() {

                while (animateFling) {

                    if (Math.abs(velocityX) >= MinVelocityThreshold || Math.abs(velocityY) >= MinVelocityThreshold) {
                        // Stored negated because the offsets move opposite to the velocity. A
                        // leftward fling (negative X) raises panOffsetX toward later times and
                        // makes lastVelX positive.
                        lastVelX = velocityX * -1;
                        lastVelY = velocityY * -1;

                        panOffsetX -= velocityX;
                        panOffsetY -= velocityY;

                        if (panOffsetX < 0) {
                            panOffsetX = 0;
                        }
                        if (panOffsetY < 0) {
                            panOffsetY = 0;
                        }
                        // When all rows fit inside the window, vertical panning is disabled by
                        // pinning panOffsetY to 0.
                        if (channelHeight * programGrid.getLineupCount() < windowHeight) {
                            panOffsetY = 0;
                        }
                        if (panOffsetX > maxPanOffsetX) {
                            panOffsetX = maxPanOffsetX;
                        }
                        if (panOffsetY > maxPanOffsetY) {
                            panOffsetY = maxPanOffsetY;
                        }
                        // Multiplying by 0.9 each step gives geometric decay, so the total travel
                        // is at most ten times the first step.
                        velocityX *= DragFactor;
                        velocityY *= DragFactor;

                        // The flag holds off logo downloads while moving. invalidate draws the
                        // frame on this fling thread.
                        isScrolloing = true;
                        invalidate();
                    } else {
                        isScrolloing = false;
                    }
                }
            }
        }

        /**
         * Returns without drawing while there is no program grid. Each pass locks the canvas,
         * draws while holding the holder's monitor and posts; a null canvas ends the loop.
         */
        public void run() {

            SurfaceHolder myHolder = holder;
            Canvas c = null;
            if (programGrid == null) {
                return;
            }

            // Enter the thread work area.
            while (!done) {
                c = myHolder.lockCanvas();
                synchronized (myHolder) {
                    if (c != null) {
                        done = doDraw(c);
                        myHolder.unlockCanvasAndPost(c);
                    } else {
                        MsvLog.v("IPGVIEW", "NULL CANVAS NULL CANVAS NULL CANVAS ");
                        done = true;
                    }
                }
            }
        }

        /**
         * Resets the exit flag and runs the draw loop on the calling thread, not on this Thread.
         * The frame is therefore complete when the call returns.
         */
        public void invalidate() {

            done = false;
            this.run();
        }

        /**
         * Draws the background first, then the time bar, channel bars and program bars; each later
         * step runs only if the earlier one returned true. A false result makes run draw another
         * frame.
         */
        private boolean doDraw(Canvas canvas) {

            if (canvas == null) {
                return false;
            }

            canvas.drawColor(getResources().getColor(R.color.TV_LISTINGS_BAR_BKG_OVERLAY));// fill background

            boolean success = doDrawTimeBars(canvas);
            if (success) {
                success = doDrawChannelBars(canvas);
            }
            if (success) {
                success = doDrawProgramBars(canvas);
            }

            return success;
        }

        /**
         * Sets done before joining so the draw loop stops. It then joins the fling thread, which
         * returns only once animateFling is false.
         */
        public void requestExitAndWait() {

            // ask this thread to exit and wait for it to die.
            done = true;
            try {
                if (animateThread != null) {
                    animateThread.requestExitAndWait();
                }
                join();
            } catch (InterruptedException ex) {
                MsvLog.i("FiosTV", "Thread interrupted in requestExitAndWait()");
            }
        }
    }

    /**
     * Font sizes in pixels from the layout attributes. channelBarFontSize is stored 5 pixels below
     * the configured value by its setter.
     */
    private int timeBarFontSize;
    private int timeBarDateFontSize;
    private int timeBarLineColor;
    private int timeBarTextColor;
    private int channelBarFontSize;
    private int channelBarNameFontSize;
    private int programFontSize;
    /**
     * 'progColorDefault' Default color value in the footer and in the Tabs.
     */
    private int progColorDefault;
    /**
     * 'progColorKids' Kids color value in the footer and in the Tabs.
     **/
    private int progColorKids;
    /**
     * 'progColorMovie' Movie color value in the footer and in the Tabs.
     **/
    private int progColorMovie;
    /**
     * 'progColorNews' News color value in the footer and in the Tabs.
     **/
    private int progColorNews;
    /**
     * 'progColorTVShows' TVShows color value in the footer and in the Tabs.
     **/
    private int progColorTVShows;
    /**
     * 'progColorSports' Sports color value in the footer and in the Tabs.
     **/
    private int progColorSports;
    /**
     * 'progColorAll' All color value in the footer and in the Tabs.
     *
     */
    private int progColorAll;
    /**
     * Gates the NEW badge: the badge is drawn only when this color is nonzero.
     */
    private int newProgBackground;
    private int barBorderColor;
    private int bgColorForCurrentProgram;
    private int bgColorForFutureProgram;
    private int programTextColor;
    /**
     * mNewBGColor is the badge background. Each frame starts it at mNewBGColorBlue, and programs
     * outside the selected category switch it to the unfocused color.
     */
    private int mNewBGColorBlue;
    private int mNewBGColor;
    private Context context;
    /**
     * channelBarPadding sets the gap between the channel number baseline and the cell bottom, and
     * three times it reduces the logo height limit. newIconPadding pads the NEW badge and lifts
     * titles when an episode line is shown.
     */
    private int channelBarPadding;
    private int newIconPadding;
    /**
     * timeSeparatorSpecing is the gap between a time slot separator and its label. space is taken
     * off the channel column width when sizing logos and names, and it also positions the day and
     * date labels.
     */
    private int timeSeparatorSpecing, space;
    private int tvlistingUnfocusedColor;
    private Paint programGradientPaint = new Paint();
    /**
     * Rebuilt on each channel bar draw: channel numbers drawn without a logo map to false. The
     * logo handler and download task act only for channels present here.
     */
    private HashMap<Integer, Boolean> visibleChannelNumber;
    private Typeface effraRegularTypeface;
    private Typeface effraMediumTypeface;
    private Paint timeIndicatorPaint = new Paint();
    private TextPaint episodeTitlePaint = new TextPaint();
    /**
     * Base width of the current-time triangle; its height is 0.8 of this.
     */
    private int currentTimeIndicatorWidth;
    private int programPadding;
    /**
     * Depth of the shading strips drawn below the time bar and right of the channel column.
     */
    private int programGradientSize;

    /**
     * Constructor used from layouts. The context must be a FragmentActivity, because its fragment
     * manager hosts the image cache, and the application context is cast to the app's application
     * class for the user profile. Each size attribute is applied only when positive, so a missing
     * attribute leaves its field 0, and halfHourWidth is set only together with oneHourWidth.
     */
    public IpgView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;

        // Load Regular (Plain) Typeface
        effraRegularTypeface = FiOSTypefaceManager.obtaintTypeface(context, 12);

        // Load Medium Typeface
        effraMediumTypeface = FiOSTypefaceManager.obtaintTypeface(context, 14);

        IPGImageCache.ImageCacheParams cacheParams = new IPGImageCache.ImageCacheParams();

        channelBarPadding = context.getResources().getDimensionPixelSize(R.dimen.ipg_channel_bar_padding);
        timeSeparatorSpecing = context.getResources().getDimensionPixelSize(R.dimen.ipg_time_bar_specing);
        programHeaderWidth = context.getResources().getDimensionPixelSize(R.dimen.tvl_prog_header_color_width);
        programPadding = context.getResources().getDimensionPixelSize(R.dimen.ipg_program_padding);
        programGradientSize = context.getResources().getDimensionPixelSize(R.dimen.ipg_program_gradient_size);
        currentTimeIndicatorWidth = context.getResources().getDimensionPixelSize(R.dimen.ipg_time_indicator_width);
        programHeaderPaint.setAntiAlias(true);
        programHeaderPaint.setStyle(Paint.Style.FILL);


        cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory


        mImageFetcher = new IPGImageWorker(context);
        mImageFetcher.addImageCache(((FragmentActivity) context).getSupportFragmentManager(), cacheParams);
        MinVelocityThreshold = CommonUtils.getMinVelocityThreshold(context);
        BLOCKED_CONTENT = context.getResources().getString(R.string.blocked_content);
        init();

        space = getContext().getResources().getDimensionPixelOffset(R.dimen.ipg_channel_bar_logo_space);
        newIconPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.tvl_new_text_padding);

        // Each attribute is read with a default of 0, so the "> 0" checks below skip attributes
        // absent from the layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IpgView);
        int channelHeight = a.getDimensionPixelOffset(R.styleable.IpgView_channelheight, 0);
        if (channelHeight > 0) {
            // setChannelBarWidth reads context, which is assigned at the top of this constructor.
            this.setChannelHeight(channelHeight);
        }

        int oneHourWidth = a.getDimensionPixelOffset(R.styleable.IpgView_onehourwidth, 0);
        if (oneHourWidth > 0) {
            this.setOneHourWidth(oneHourWidth);
            this.setHalfHourWidth(oneHourWidth / 2);
        }

        int channelBarWidth = a.getDimensionPixelOffset(R.styleable.IpgView_channelbarwidth, 0);
        if (channelBarWidth > 0) {
            this.setChannelBarWidth(channelBarWidth);
        }

        int timeBarHeight = a.getDimensionPixelOffset(R.styleable.IpgView_timebarheight, 0);
        if (timeBarHeight > 0) {
            this.setTimeBarHeight(timeBarHeight);
        }

        int timeBarFontSize = a.getDimensionPixelOffset(R.styleable.IpgView_timebarfontsize, 0);
        if (timeBarFontSize > 0) {
            this.setTimeBarFontSize(timeBarFontSize);
        }

        int timeBarDateFontSize = a.getDimensionPixelOffset(R.styleable.IpgView_timebardatefontsize, 0);
        if (timeBarDateFontSize > 0) {
            this.setTimeBarDateFontSize(timeBarDateFontSize);
        }

        int channelBarFontSize = a.getDimensionPixelOffset(R.styleable.IpgView_channelbarfontsize, 0);
        if (channelBarFontSize > 0) {
            this.setChannelBarFontSize(channelBarFontSize);
        }

        int channelBarNameFontSize = a.getDimensionPixelOffset(R.styleable.IpgView_channelbarnamefontsize, 0);
        if (channelBarNameFontSize > 0) {
            this.setChannelBarNameFontSize(channelBarNameFontSize);
        }

        int programFontSize = a.getDimensionPixelOffset(R.styleable.IpgView_programfontsize, 0);
        if (programFontSize > 0) {
            this.setProgramFontSize(programFontSize);
        }

        int programHorizontalMargin = a.getDimensionPixelOffset(R.styleable.IpgView_programmargin, 0);
        if (programHorizontalMargin > 0) {
            this.setProgramHorizontalMargin(programHorizontalMargin);
        }

        int programHorizontalGap = a.getDimensionPixelOffset(R.styleable.IpgView_programgap, 0);
        if (programHorizontalGap > 0) {
            this.setProgramHorizontalGap(programHorizontalGap);
        }
        a.recycle();

        mNewBGColorBlue = getResources().getColor(R.color.tvl_new_badge_bg);
        mNewBGColor = mNewBGColorBlue;
        bgColorForCurrentProgram = getResources().getColor(R.color.tvl_bg_color_for_current_program);
        bgColorForFutureProgram = getResources().getColor(R.color.tvl_bg_color_for_future_program);
        programTextColor = getResources().getColor(R.color.tvl_text_color_for_program);
        tvlistingUnfocusedColor = getResources().getColor(R.color.tvl_unfocused_text_color);
        timeBarTextColor = getResources().getColor(R.color.tvl_text_color_for_time_bar);

        progColorDefault = getResources().getColor(R.color.TV_LISTINGS_BAR_BKG_DEFAULT);
        progColorKids = getResources().getColor(R.color.TV_LISTINGS_BAR_BKG_KIDS);
        progColorMovie = getResources().getColor(R.color.TV_LISTINGS_BAR_BKG_MOVIE);
        progColorNews = getResources().getColor(R.color.TV_LISTINGS_BAR_BKG_NEWS);
        progColorTVShows = getResources().getColor(R.color.TV_LISTING_BAR_BKG_TV_SHOWS);
        progColorSports = getResources().getColor(R.color.TV_LISTINGS_BAR_BKG_SPORTS);
        progColorAll = getResources().getColor(R.color.TV_LISTINGS_BAR_BKG_ALL);
        newProgBackground = getResources().getColor(R.color.WhiteColor);
        barBorderColor = getResources().getColor(R.color.TV_LISTINGS_BAR_BKG_FRAME);

        // The user profile is taken once here. doDrawTimeBars reads the profile again from the
        // application instance on each frame.
        m_app = (FiosTVApplication) context.getApplicationContext();
        m_userProfile = m_app.getUserProfile();


        downloadedLogoListMap = new HashMap<Integer, Integer>();
        // Status icons are decoded once and reused for every program cell.
        mScheduleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dvr_scheduled);
        mRecordIcon = BitmapFactory.decodeResource(getResources(), R.drawable.tvlisting_icon_record);
        mConflictIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_conflict);

        // STROKE style draws the current-time triangle as an outline in the time bar text color.
        timeIndicatorPaint.setStyle(Paint.Style.STROKE);
        timeIndicatorPaint.setStrokeWidth(2.0f);
        timeIndicatorPaint.setColor(timeBarTextColor);
        timeIndicatorPaint.setAntiAlias(true);

        episodeTitlePaint.setAntiAlias(true);
        episodeTitleFontSize = context.getResources().getDimensionPixelSize(R.dimen.ipg_epttl_font_size);
        episodeTitlePaint.setTextSize(episodeTitleFontSize);

        episodeTitlePaint.setColor(context.getResources().getColor(R.color.tvl_episode_title_text_color));
        episodeTitlePaint.setFakeBoldText(true);
        episodeTitlePaint.setTypeface(effraRegularTypeface);
    }

    private int episodeTitleFontSize;

    private volatile boolean isTimeIndicatorVisible = false;

    /**
     * Milliseconds to the next whole minute by the device clock; at second 45 it returns 15000.
     * The milliseconds within the current second are ignored, so the redraw lands up to one second
     * after the minute boundary.
     */
    private long getTimeForNextRefresh() {
        return (60 - Calendar.getInstance().get(Calendar.SECOND)) * 1000;
    }


    /**
     * Draws an outlined triangle pointing down, with its tip at point, base corners half a width
     * to each side and 0.8 of the width above. Example: width 20 at (300, 48) gives corners (290,
     * 32) and (310, 32).
     */
    public void drawCurrentTimeIndicator(Canvas canvas, Point point) {
        Point point1 = new Point();
        point1.x = point.x - currentTimeIndicatorWidth / 2;
        point1.y = point.y - (int) (currentTimeIndicatorWidth * 0.8);
        Point point2 = new Point();
        point2.x = point.x + currentTimeIndicatorWidth / 2;
        point2.y = point.y - (int) (currentTimeIndicatorWidth * 0.8);

        Path triangle = new Path();
        triangle.moveTo(point.x, point.y);
        triangle.lineTo(point1.x, point1.y);
        triangle.lineTo(point2.x, point2.y);
        triangle.lineTo(point.x, point.y);
        canvas.drawPath(triangle, timeIndicatorPaint);
        triangle.close();
    }

    /**
     * Draws the time header. It finds the first visible half-hour slot, draws the day and date
     * label, places the current-time marker, then labels slots up to the right edge or the grid
     * end and clears the program area. It returns false only while the window size is unknown.
     */
    public boolean doDrawTimeBars(Canvas canvas) {

        if (!isTimeBarDrawing) {
            isTimeBarDrawing = true;
            boolean success = true;

            // Both calendars start at the current time from CommonUtils.GetSTBTime. "tomorrow"
            // keeps the current time as the reference, while "today" is moved to slot times below.
            Calendar today = CommonUtils.GetSTBTime(0);
            /**
             * Use the Hydra time zone for the day/date heading when no STB is available.
             */
            Calendar tomorrow = CommonUtils.GetSTBTime(0);
            if (!FiosTVApplication.getInstance().getUserProfile().isSTBAvailalble()) {
                int timeZone = CommonUtils.getTzOffsetValueFromHydra();
                today.setTimeZone(CommonUtils.getTimeZone(timeZone));
                tomorrow.setTimeZone(CommonUtils.getTimeZone(timeZone));
            }

            int fontsize = (timeBarFontSize);
            int dateFontSize = (timeBarDateFontSize);
            Rect timeBarRect = new Rect();
            Rect timeBarVisibleRect = new Rect();
            Paint paint = new Paint();
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(fontsize);
            textPaint.setTextScaleX(1.0f);
            textPaint.setColor(timeBarTextColor);
            textPaint.setFakeBoldText(true);
            paint.setTypeface(effraRegularTypeface);

            TextPaint dateText = new TextPaint();
            dateText.setAntiAlias(true);
            dateText.setTextSize(dateFontSize);
            dateText.setTextScaleX(1.0f);
            dateText.setColor(Color.DKGRAY);
            dateText.setFakeBoldText(true);
            paint.setTypeface(effraRegularTypeface);
            Paint timeTextviewPaint = new Paint();
            timeTextviewPaint.setColor(Color.GRAY);
            timeTextviewPaint.setStrokeWidth(3.5f);

            // A size of 0 means surfaceChanged or onSizeChanged has not run yet. The early return
            // happens before isTimeBarDrawing is cleared; pause clears it.
            if ((windowWidth == 0) || (windowHeight == 0)) {
                return false;
            }
            getDrawingRect(timeBarVisibleRect);
            timeBarRect.set(timeBarVisibleRect);
            timeBarRect.bottom = timeBarRect.top + timeBarHeight;
            // Separator lines span the middle 60% of the bar height; a 50 px bar gives a 30 px
            // line from y 10 to y 40.
            float timebarCenterRectHeight = timeBarHeight * 0.6f;
            canvas.drawColor(getResources().getColor(R.color.TV_LISTINGS_BAR_BKG_OVERLAY));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(timeBarLineColor);
            // The visible slot area starts at the right edge of the channel column.
            timeBarRect.right = channelBarWidth - 1;
            timeBarVisibleRect.left = timeBarRect.right;

            long startingTimeMillis = this.startingTimeMillis;
            // Label baseline: the bar's middle plus half the font size.
            int textHeight = timeBarRect.top + (timeBarRect.height() / 2) + (fontsize / 2);
            int cval = (int) ((startingTimeMillis - this.startingTimeMillis) * oneHourWidth / MillisPerHour) - panOffsetX + channelBarWidth;
            // Leaves cval at the first slot that reaches into the visible area, and
            // startingTimeMillis at that slot's start time.
            while (cval < timeBarVisibleRect.left - halfHourWidth) {

                // Move on to the next slot
                cval += halfHourWidth;
                startingTimeMillis += MillisPerMinute * 30;
            }

            int timeBarSaveCount = canvas.getSaveCount();
            // Clips are pushed only while the first visible slot is within the grid;
            // restoreToCount at the end undoes whatever was pushed.
            if (startingTimeMillis <= endTimeMillis) {
                canvas.save();
                canvas.clipRect(timeBarVisibleRect);
            }

            timeBarRect.left = 0;
            timeBarRect.right = channelBarWidth;

            if (startingTimeMillis <= endTimeMillis) {
                canvas.save();
                // Region.Op.DIFFERENCE removes the channel column area from the current clip.
                canvas.clipRect(timeBarRect, Region.Op.DIFFERENCE);
            }

            String tagDayValue = "TODAY";
            String tagDateValue = "";

            // Check if day between beginning of calendar and current time is the same as
            // current day.
            today.setTimeInMillis(startingTimeMillis);
            // The same year, month and day as now gives TODAY; otherwise Days.valueOf turns
            // Calendar.DAY_OF_WEEK into a three-letter label.
            if ((tomorrow.get(Calendar.YEAR) == today.get(Calendar.YEAR)) && (tomorrow.get(Calendar.MONTH) == today.get(Calendar.MONTH)) && (tomorrow.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH))) {
                tagDayValue = Days.TODAY.value();

            } else {
                tagDayValue = Days.valueOf(today.get(Calendar.DAY_OF_WEEK)).value();
            }
            // Month and day, two digits each, separated by a slash.
            tagDateValue = String.format("%tm/%td", today, today);
            Rect textBounddate = new Rect();
            dateText.getTextBounds(tagDayValue, 0, tagDayValue.length(), textBounddate);
            // The day label sits above the bar's vertical middle and the date below it, both at
            // space / 2 from the left edge.
            canvas.drawText(tagDayValue, space / 2, (timeBarHeight - programPadding) / 2, dateText);
            dateText.getTextBounds(tagDateValue, 0, tagDateValue.length(), textBounddate);
            canvas.drawText(tagDateValue, space / 2, textBounddate.height() + (timeBarHeight + programPadding) / 2, dateText);

            if (startingTimeMillis <= endTimeMillis) {
                canvas.restore();
            }

            long tc = tomorrow.getTimeInMillis();
            // The marker is drawn only when now is at or after the first visible slot, at x = cval
            // + minutes since that slot × halfHourWidth / 30. Example: halfHourWidth 100 and now
            // 45 minutes into the slot gives cval + 150. A redraw is then queued for the next
            // whole minute to move it.
            if (startingTimeMillis <= tc) {
                Point baseLineCenterPoint = new Point();
                long timeDiffrenceInMinute = (tc - startingTimeMillis) / 60000;

                baseLineCenterPoint.x = (int) (cval + (halfHourWidth / 30.0f) * timeDiffrenceInMinute);
                baseLineCenterPoint.y = timeBarHeight - TIME_INDICATOR_SPACING;
                drawCurrentTimeIndicator(canvas, baseLineCenterPoint);
                isTimeIndicatorVisible = true;
                timeIndicatorHandler.removeMessages(1);
                timeIndicatorHandler.sendEmptyMessageDelayed(1, getTimeForNextRefresh());
            } else {
                isTimeIndicatorVisible = false;
            }
            StringBuffer buf = new StringBuffer(10);
            // Draws one outlined half-hour cell per step, stopping at the right edge or once past
            // endTimeMillis.
            while (cval < timeBarVisibleRect.right && startingTimeMillis <= endTimeMillis) {
                timeBarRect.left = cval;
                timeBarRect.right = cval + halfHourWidth;
                canvas.drawRect(timeBarRect, paint);
                canvas.save();
                canvas.clipRect(timeBarRect);
                today.setTimeInMillis(startingTimeMillis);
                buf.delete(0, buf.length());
                // Hour without a leading zero, two-digit minutes and upper-case AM or PM, e.g.
                // 9:30 PM.
                buf.append(String.format("%tl:%tM %Tp", today, today, today));
                // Draw a separator line before each time slot label.
                int x1 = cval + programHorizontalMargin;
                canvas.drawLine(x1, ((timeBarHeight - timebarCenterRectHeight) / 2), x1, ((timeBarHeight - timebarCenterRectHeight) / 2) + timebarCenterRectHeight, timeTextviewPaint);
                canvas.drawText(buf.toString(), x1 + timeSeparatorSpecing, textHeight, textPaint);
                canvas.restore();
                cval += halfHourWidth;
                startingTimeMillis += MillisPerMinute * 30;

                // After the loop this holds the end of the last drawn slot; getStartEndTime uses
                // it as the end of the program window.
                endTimeGridMillis = startingTimeMillis;

            }
            Rect rightclip = new Rect();
            rightclip.set(timeBarVisibleRect);
            rightclip.left = channelBarWidth - 1;
            rightclip.top = timeBarRect.bottom;
            // Within the grid, the clip is narrowed to the area below the time bar and right of
            // the channel column. Past the grid end, a small fling with positive X lowers
            // panOffsetX and moves back toward earlier times. With threshold 10 that fling is 200
            // / 15 = 13 px per step for three steps, about 35 px; the Y part truncates to 0.
            if (startingTimeMillis <= endTimeMillis) {
                canvas.clipRect(rightclip);
            } else {
                ipgSurfaceViewThread.addFling(MinVelocityThreshold * 20, MinVelocityThreshold);
            }
            // Fills the current clip with the default background, which clears the program area
            // before program bars are drawn.
            canvas.drawColor(getResources().getColor(R.color.TV_LISTINGS_BAR_BKG_DEFAULT_BG));

            canvas.restoreToCount(timeBarSaveCount);
            isTimeBarDrawing = false;
            return success;
        }
        return true;
    }

    /**
     * Draws the channel column. Each visible row gets a background, its number near the bottom,
     * and either the cached logo or the channel name plus a delayed logo request.
     */
    public boolean doDrawChannelBars(Canvas canvas) {

        if (!isChannelBarDrawing) {
            isChannelBarDrawing = true;
            if (programGrid == null) {
                return false;
            }
            IpgSurfaceViewThread thread = this.getThread();
            if (thread == null) {
                return false;
            }

            Rect rect = new Rect();
            Rect rectChannelBar = new Rect();
            Paint paint = new Paint();
            Paint textPaint = new Paint();
            TextPaint textName = new TextPaint();

            if ((windowWidth == 0) || (windowHeight == 0)) {
                return false;
            }

            int fontsize = channelBarFontSize;

            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.parseColor("#6D777B"));
            textPaint.setTextSize(fontsize);
            textPaint.setTextScaleX(1.0f);
            textPaint.setFakeBoldText(true);
            int namefontsize = channelBarNameFontSize;
            textName.setAntiAlias(true);
            textName.setColor(Color.DKGRAY);
            textName.setTextSize(namefontsize);
            textName.setTextScaleX(1.0f);
            textName.setFakeBoldText(false);

            List<EPGChannel> channelList = programGrid.getChannelList();
            // Example: panOffsetY 500, a 100 px time bar and 120 px rows give index 3. That row's
            // top is 360 - 500 + 100 = -40 and its bottom 80, so it fails the intersect test
            // below, and row 4, starting at 80, is the first drawn.
            int startIndex = (panOffsetY - timeBarHeight) / channelHeight;
            // One row past the visible count, capped at the list size. The loop runs to endIndex
            // inclusive, and the i < listSiz check drops an index equal to the size.
            int endIndex = startIndex + windowHeightChannels + 1;
            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(barBorderColor);

            if (channelList.size() < endIndex) {
                endIndex = channelList.size();
            }
            // A new map each frame, so only channels drawn in this frame count as visible to logo
            // requests.
            visibleChannelNumber = new HashMap<Integer, Boolean>();
            for (int i = startIndex; i <= endIndex; i++) {
                int listSiz = channelList.size();
                if (listSiz > 0) {
                    if ((i >= 0) && (listSiz >= endIndex) && (i < listSiz)) {
                        EPGChannel channel = channelList.get(i);

                        getDrawingRect(rect);
                        rect.top += timeBarHeight;
                        long left = 0;
                        // Row top is the row's offset, minus the vertical pan, plus the time bar
                        // height.
                        long top = (channelHeight * i) - panOffsetY + timeBarHeight;
                        long right = channelBarWidth;
                        long bottom = top + channelHeight;
                        rectChannelBar.set((int) left, (int) top, (int) right, (int) bottom);

                        // intersect also trims the cell to the area below the time bar, so a
                        // partly hidden row is cut off at the bar.
                        if (rectChannelBar.intersect(rect)) {
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(channelBarBkgColor);
                            canvas.drawRect(rectChannelBar, paint);

                            if (channel != null) {
                                int saveCount = canvas.save();
                                canvas.clipRect(rectChannelBar);
                                Rect rectText = new Rect();
                                Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
                                int offset = (Math.abs(metrics.ascent) + metrics.descent) / 2;
                                Paint.FontMetricsInt Namemetrics = textName.getFontMetricsInt();
                                int Nameoffset = (Math.abs(Namemetrics.ascent) + Namemetrics.descent) / 2;
                                long lefText = top + ((channelHeight - offset) / 2);
                                textPaint.getTextBounds(String.valueOf(channel.getNumber()), 0, String.valueOf(channel.getNumber()).length(), rectText);
                                // The channel number is centered horizontally, with its baseline
                                // channelBarPadding above the cell bottom.
                                canvas.drawText(String.valueOf(channel.getNumber()), (right / 2) - (rectText.width() / 2), bottom - channelBarPadding, textPaint);

                                Bitmap channelLogo = mImageFetcher.getBitmap(channel.getLogoUrl(), channel.getNumber());
                                if (null != channelLogo) {
                                    int iconheight = channelLogo.getHeight();
                                    int iconwidth = channelLogo.getWidth();
                                    // The logo is centered horizontally, with its vertical center
                                    // at the cell middle raised by half the number's height.
                                    canvas.drawBitmap(channelLogo, (right / 2) - iconwidth / 2, ((top + bottom - rectText.height()) / 2) - iconheight / 2, new Paint());
                                } else {
                                    // Without a cached logo, the channel name is drawn, shortened
                                    // with an ellipsis to the column width minus space and 10 px,
                                    // and a logo request is queued.
                                    String ellipsize = (String) TextUtils.ellipsize(channel.getName(), textName, (float) channelBarWidth - space - 10.0f, TextUtils.TruncateAt.END);

                                    textName.getTextBounds(ellipsize, 0, ellipsize.length(), rectText);
                                    canvas.drawText(ellipsize, (right / 2) - (rectText.width() / 2), (lefText + rectText.height() + (Nameoffset / 2)), textName);
                                    String logoUrl = LiveTVUtils.getChannelLogoThumbnailUrl(context, channel.getDvrChannelId(), "_s.png");
                                    visibleChannelNumber.put(channel.getNumber(), false);
                                    Message msg = Message.obtain();
                                    Bundle bMsg = new Bundle();
                                    bMsg.putString("channelLogoUrl", logoUrl);
                                    bMsg.putInt("channelIndex", channel.getNumber());
                                    msg.setData(bMsg);
                                    // A message is queued on every frame for each channel without
                                    // a logo; the handler's checks keep them from starting
                                    // duplicate downloads.
                                    logoHandler.sendMessageDelayed(msg, 2000L);

                                }
                                canvas.restore();
                            }
                        }
                    }
                }
            }
            isChannelBarDrawing = false;
        }
        return true;
    }

    /**
     * Fits a logo into a channel cell while keeping its aspect ratio. Example: a 200×100 logo
     * (ratio 2), channelBarWidth 150 and space 20 give 130×65. At density 2, 8 dp is 16 px, and
     * 130 is within 150 - 16. With 120 px rows, offset 15 and padding 10 the height limit is 120 -
     * 15 - 30 = 75, so 130×65 is kept. The result is PNG at quality 100, or the input bytes when
     * decoding fails or the data is null.
     */
    private byte[] getResizedLogo(int channelNumber, byte[] data) {
        Bitmap icon = null;

        Paint textPaint = new Paint();
        TextPaint textName = new TextPaint();
        textPaint.setTextSize(channelBarFontSize);
        textPaint.setTextScaleX(1.0f);

        textName.setTextSize(channelBarNameFontSize);
        textName.setTextScaleX(1.0f);
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Half the number text's height, taken from the font metrics. It reduces the logo height
        // limit so the logo fits above the channel number.
        int offset = (Math.abs(metrics.ascent) + metrics.descent) / 2;
        textName.getFontMetricsInt();
        if (data != null) {
            icon = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (icon != null) {
                // Width divided by height; scaled sizes below multiply or divide by it to keep
                // proportions.
                float xPercent = (float) icon.getWidth() / icon.getHeight();
                icon = Bitmap.createScaledBitmap(icon, (channelBarWidth - space), (int) ((channelBarWidth - space) / xPercent), true);
                if (icon.getWidth() > (channelBarWidth - getPixelsByDp(8, context))) {
                    icon = Bitmap.createScaledBitmap(icon, (int) ((channelBarWidth - space) * xPercent), icon.getHeight(), true);
                }
                if (icon.getHeight() > ((channelHeight - offset) - channelBarPadding * 3)) {
                    icon = Bitmap.createScaledBitmap(icon, (int) (xPercent * (channelHeight - offset - channelBarPadding * 3)), (channelHeight - offset) - channelBarPadding * 3, true);
                }
            }
        }
        if (null != icon) {
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100,
                    blob);
            return blob.toByteArray();
        } else
            return data;
    }

    /**
     * Draws the program cells of each visible row. Each cell gets a fill, a category stripe, a
     * bottom line, a recording icon, a NEW badge, its title and an optional episode line. After
     * each row, once the fling has slowed, it may ask for missing schedule data, and it ends with
     * the shading gradients.
     */
    public boolean doDrawProgramBars(Canvas canvas) {
        if (!isProgrammeBarDrawing) {
            isProgrammeBarDrawing = true;

            if (programGrid == null) {
                return false;
            }
            IpgSurfaceViewThread thread = this.getThread();
            if (thread == null) {
                return false;
            }

            if ((windowWidth == 0) || (windowHeight == 0)) {
                return false;
            }
            // This local named channelBarFontSize holds the program font size and shadows the
            // field of the same name.
            final float channelBarFontSize = getProgramFontSize();
            int programHorizontalMargin = this.programHorizontalMargin;

            RectF programRect = new RectF();
            Rect rectGap = new Rect();
            Rect rect = new Rect();
            Rect rectVisible = new Rect();
            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);

            TextPaint programTextPaint = new TextPaint();
            programTextPaint.setAntiAlias(true);
            programTextPaint.setColor(programTextColor);
            mNewBGColor = mNewBGColorBlue;
            programTextPaint.setTextSize(channelBarFontSize);
            programTextPaint.setFakeBoldText(true);
            programTextPaint.setTypeface(effraMediumTypeface);

            TextPaint badgeTxtPaint = new TextPaint();
            // Badge text is 70% of the program font size.
            float badgeTxtSize = channelBarFontSize * 0.7f;
            badgeTxtPaint.setAntiAlias(true);
            badgeTxtPaint.setTextSize(badgeTxtSize);
            badgeTxtPaint.setFakeBoldText(true);
            badgeTxtPaint.setColor(Color.WHITE);
            badgeTxtPaint.setTypeface(effraMediumTypeface);

            Paint.FontMetrics metrics = programTextPaint.getFontMetrics();
            // Baseline offset that centers program text vertically; ascent is negative. Example:
            // channelHeight 120, ascent -30 and descent 8 give (120 + 22) / 2 = 71, so the text
            // spans 41 to 79 around the cell middle at 60.
            float channelBarFontHeight = channelHeight - (metrics.ascent + metrics.descent);
            float textHeight = channelBarFontHeight / 2;

            List<EPGChannel> channelList = programGrid.getChannelList();
            int startIndex = (panOffsetY - timeBarHeight) / channelHeight;
            int endIndex = startIndex + windowHeightChannels + 1;
            if (channelList.size() < endIndex) {
                endIndex = channelList.size();
            }
            for (int i = startIndex; i <= endIndex; i++) {
                int listSiz = channelList.size();
                if (listSiz > 0) {
                    if ((i >= 0) && (listSiz >= endIndex) && (i < listSiz)) {
                        EPGChannel channel = channelList.get(i);

                        getDrawingRect(rectVisible);
                        rect.set(rectVisible);
                        rectVisible.left = channelBarWidth;
                        rectVisible.top = timeBarHeight;
                        // Each row is clipped to the area right of the channel column and below
                        // the time bar.
                        int saveCount = canvas.save();
                        canvas.clipRect(rectVisible);
                        rectVisible.top += timeBarHeight;
                        if (channel != null) {
                            long left = 0;
                            long top = (channelHeight * i) - panOffsetY + timeBarHeight;
                            long right = channelBarWidth;
                            long bottom = top + channelHeight;
                            rectGap.set((int) left, (int) top, (int) right, (int) bottom);
                            if (left < rectVisible.right) {
                                rectVisible.left += channelBarWidth;
                                ConcurrentSkipListMap<Long, Program> programList = channel.getProgramMap();
                                // Fetched once per row; see getStartEndTime for how the window is
                                // derived.
                                long times[] = getStartEndTime();
                                long startTime = times[0];
                                long endTime = times[1];
                                Map<Long, Program> shortProgramList = new ConcurrentSkipListMap<Long, Program>();
                                for (Map.Entry<Long, Program> entry : programList.entrySet()) {

                                    Program program = entry.getValue();
                                    long programStartingTimeMillis = program.getStartTime();
                                    long programEndTimeMillis = program.getEndTime();

                                    if (program != null) {
                                        // Keeps programs still running at the window start, plus
                                        // those whose start key falls inside the window. The
                                        // skip-list map keeps them ordered by key.
                                        if (programStartingTimeMillis <= startTime && programEndTimeMillis >= startTime || (entry.getKey() >= startTime && entry.getKey() <= endTime)) {
                                            shortProgramList.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                }
                                for (Map.Entry<Long, Program> entry : shortProgramList.entrySet()) {
                                    Program program = entry.getValue();

                                    if (program != null) {

                                        // The right edge is the start offset plus the duration,
                                        // both converted at oneHourWidth pixels per hour. Example:
                                        // oneHourWidth 400, a program starting 90 minutes after
                                        // the grid start and lasting 30 minutes, panOffsetX 300
                                        // and channelBarWidth 150 give left 600 - 300 + 150 = 450
                                        // and right 450 + 200 = 650.
                                        right = ((program.getStartTime() - startingTimeMillis) * oneHourWidth / MillisPerHour - panOffsetX + channelBarWidth + ((program.getEndTime() - program.getStartTime()) * oneHourWidth / MillisPerHour));
                                        // A program that starts before the grid start is pinned to
                                        // the grid's left edge; its right edge still follows its
                                        // end time.
                                        if (program.getStartTime() < startingTimeMillis) {

                                            left = 0 - panOffsetX + channelBarWidth;
                                            programRect.set((int) left, (int) top, (int) right, (int) bottom);
                                            programRect.right = (int) right;

                                        } else {
                                            left = (program.getStartTime() - startingTimeMillis) * oneHourWidth / MillisPerHour - panOffsetX + channelBarWidth;

                                            programRect.set((int) left, (int) top, (int) right, (int) bottom);
                                            programRect.right = (int) right;
                                        }
                                        rectGap.set((int) left, (int) top - 1, (int) (left + programHorizontalGap), (int) bottom);

                                        if (left < rectVisible.right) {
                                            // The gap is trimmed only from cells whose right edge
                                            // is on screen, so a cell running past the window
                                            // still reaches the edge.
                                            if (programRect.right < rectVisible.right) {
                                                programRect.right -= programHorizontalGap;
                                            }
                                            int cc = canvas.save();
                                            canvas.clipRect(programRect);

                                            // Parental check per program. A blocked program shows
                                            // BLOCKED_CONTENT unless it is the program the user
                                            // unblocked.
                                            boolean isContent = ParentalControlHelper.isTVContent(program.getCategory());
                                            boolean isBlocked = ParentalControlHelper.isContentBlockedWatchNowOrTVL(program.getTvpg(), program.getRating(), isContent, context);

                                            float defaultHeight = 0;
                                            int nameValidate = 0;
                                            // When an episode line will be drawn, defaultHeight
                                            // (one episode line) and nameValidate (newIconPadding)
                                            // lift the title, icon and badge so both lines fit. A
                                            // blocked program gets this only when it is the
                                            // unblocked one.
                                            if (!TextUtils.isEmpty(program.getEpisodeTitle()) && (!isBlocked)) {
                                                defaultHeight = episodeTitlePaint.descent() - episodeTitlePaint.ascent();
                                                nameValidate = newIconPadding;
                                            }
                                            if (!TextUtils.isEmpty(program.getEpisodeTitle()) && (isBlocked) && checkIfSameProg(getProgramUnBlocked(), program)) {
                                                defaultHeight = episodeTitlePaint.descent() - episodeTitlePaint.ascent();
                                                nameValidate = newIconPadding;
                                            }
                                            // With a clicked program, that cell gets white text on
                                            // its category color, and every other cell uses the
                                            // future-program fill, dimmed when outside the
                                            // selected category. With no clicked program, the fill
                                            // instead shows whether the program is running now.
                                            if (null != programOnceClicked) {
                                                if (checkIfSameProg(programOnceClicked, program)) {
                                                    programTextPaint.setColor(Color.WHITE);
                                                    episodeTitlePaint.setColor(Color.WHITE);
                                                    fillPaint.setColor(getProgramColor(programOnceClicked.getCategory()));
                                                    fillPaint.setDither(true);

                                                } else {
                                                    // A null, empty or "All" filter keeps the normal
                                                    // text colors and badge color.
                                                    if (TextUtils.isEmpty(selectedCategory) || "All".equalsIgnoreCase(selectedCategory)) {
                                                        programTextPaint.setColor(programTextColor);
                                                        episodeTitlePaint.setColor(context.getResources().getColor(R.color.tvl_episode_title_text_color));
                                                        mNewBGColor = mNewBGColorBlue;
                                                    } else {
                                                        if (isSelectedCategoryProgram(program.getCategory())) {
                                                            programTextPaint.setColor(programTextColor);
                                                            episodeTitlePaint.setColor(context.getResources().getColor(R.color.tvl_episode_title_text_color));
                                                            mNewBGColor = mNewBGColorBlue;
                                                        } else {
                                                            programTextPaint.setColor(tvlistingUnfocusedColor);
                                                            episodeTitlePaint.setColor(tvlistingUnfocusedColor);
                                                            mNewBGColor = tvlistingUnfocusedColor;
                                                        }
                                                    }
                                                    // reset clears the dither and any other paint state
                                                    // left by the clicked cell.
                                                    fillPaint.reset();
                                                    fillPaint.setColor(bgColorForFutureProgram);
                                                }
                                            } else {
                                                if (TextUtils.isEmpty(selectedCategory) || "All".equalsIgnoreCase(selectedCategory)) {
                                                    programTextPaint.setColor(programTextColor);
                                                    episodeTitlePaint.setColor(context.getResources().getColor(R.color.tvl_episode_title_text_color));
                                                    mNewBGColor = mNewBGColorBlue;
                                                } else {
                                                    if (isSelectedCategoryProgram(program.getCategory())) {
                                                        programTextPaint.setColor(programTextColor);
                                                        episodeTitlePaint.setColor(context.getResources().getColor(R.color.tvl_episode_title_text_color));
                                                        mNewBGColor = mNewBGColorBlue;
                                                    } else {
                                                        programTextPaint.setColor(tvlistingUnfocusedColor);
                                                        episodeTitlePaint.setColor(tvlistingUnfocusedColor);
                                                        mNewBGColor = tvlistingUnfocusedColor;
                                                    }
                                                }
                                                fillPaint.reset();
                                                // Highlight the currently running program
                                                if (Utils.isCurrentlyRunningProgram(program)) {
                                                    fillPaint.setColor(bgColorForCurrentProgram);
                                                } else {
                                                    fillPaint.setColor(bgColorForFutureProgram);
                                                }
                                            }
                                            fillPaint.setAntiAlias(true);
                                            // Corner radii of 0 draw a plain rectangle.
                                            canvas.drawRoundRect(programRect, 0, 0, fillPaint);
                                            drawProgramHeader(canvas, program, programRect);
                                            // Draw a gray line at the bottom of the program
                                            Paint linePaint = new Paint();
                                            linePaint.setColor(Color.GRAY);
                                            linePaint.setStrokeWidth(1.0f);
                                            canvas.drawLine(programRect.left, programRect.bottom - 1, programRect.right, programRect.bottom - 1, linePaint);
                                            Bitmap recordingIcon = null;
                                            // Only one status icon is shown, in the priority
                                            // recording, then conflict, then scheduled.
                                            if (program.isRecording()) {
                                                recordingIcon = mRecordIcon;
                                            } else if (program.isInConflict()) {
                                                recordingIcon = mConflictIcon;
                                            } else if (program.isScheduled()) {
                                                recordingIcon = mScheduleIcon;
                                            }
                                            if (null != recordingIcon) {
                                                fillPaint.setStyle(Paint.Style.FILL);
                                                // Centers the icon vertically in the row, then lifts
                                                // it by the same amount as the title when an episode
                                                // line is shown.
                                                long xx = (long) (top + ((this.channelHeight - recordingIcon.getHeight()) / 2) - defaultHeight / 2 - nameValidate);
                                                canvas.drawBitmap(recordingIcon, programRect.left + programPadding + programHeaderWidth, xx, fillPaint);
                                            }

                                            float originalTitleWidth = 0;
                                            Rect titleRect = new Rect();
                                            RectF newIconRect = new RectF();
                                            if (program.isNew() && newProgBackground != 0) {
                                                Rect newIconBounds = new Rect();
                                                Paint newIconPaint = new Paint();

                                                String newStr = "NEW";
                                                int newTextLen = newStr.length();
                                                // Room for the badge is 40% of the cell width; a 100
                                                // px cell allows 40 px, and if "NEW" is wider, "N"
                                                // is drawn instead.
                                                float programWidth = ((programRect.right - programRect.left) * 40) / 100;

                                                badgeTxtPaint.getTextBounds(newStr, 0, newTextLen, newIconBounds);

                                                if (newIconBounds.width() > programWidth) {
                                                    newStr = "N";
                                                    newTextLen = 1;
                                                    badgeTxtPaint.getTextBounds(newStr, 0, newTextLen, newIconBounds);
                                                }
                                                newIconRect.top = top + (this.channelHeight) / 2 - newIconBounds.height() / 2 - newIconPadding - defaultHeight / 2 - nameValidate;
                                                // The badge starts after the stripe, the padding and
                                                // the recording icon, if any.
                                                newIconRect.left = programRect.left + programPadding + (recordingIcon == null ? 0 : recordingIcon.getWidth() + programPadding) + programHeaderWidth;
                                                newIconRect.right = newIconRect.left + newIconBounds.width() + 2 * newIconPadding;
                                                newIconRect.bottom = newIconRect.top + newIconBounds.height() + 2 * newIconPadding;
                                                newIconPaint.setColor(mNewBGColor);
                                                canvas.drawRoundRect(newIconRect, 0, 0, newIconPaint);
                                                canvas.drawText(newStr, (newIconRect.left + newIconPadding), (newIconRect.bottom - newIconPadding), badgeTxtPaint);

                                            }
                                            // Title width is the cell width minus the stripe,
                                            // paddings and badge; the recording icon's width is
                                            // subtracted next.
                                            originalTitleWidth = (programRect.right - programRect.left) - programHeaderWidth - (programPadding) - (newIconRect.width() == 0 ? 0 : (newIconRect.width() + programPadding)) - programPadding;
                                            float titleWidth = originalTitleWidth;
                                            if (null != recordingIcon) {
                                                titleWidth = originalTitleWidth - recordingIcon.getWidth() - programPadding;
                                            }

                                            String programName = "";
                                            String episodeTitle = "";
                                            if (isBlocked) {
                                                programName = (String) TextUtils.ellipsize(BLOCKED_CONTENT, programTextPaint, titleWidth, TextUtils.TruncateAt.END);
                                                // Specifically checking if this is the same program, which user
                                                // has unblocked
                                                if (null != programUnBlocked && checkIfSameProg(programUnBlocked, program)) {
                                                    programName = (String) TextUtils.ellipsize(program.getName(), programTextPaint, titleWidth, TextUtils.TruncateAt.END);
                                                    episodeTitle = (String) TextUtils.ellipsize(program.getEpisodeTitle(), episodeTitlePaint, titleWidth, TextUtils.TruncateAt.END);
                                                }
                                            } else {
                                                programName = (String) TextUtils.ellipsize(program.getName(), programTextPaint, titleWidth, TextUtils.TruncateAt.END);
                                                episodeTitle = (String) TextUtils.ellipsize(program.getEpisodeTitle(), episodeTitlePaint, titleWidth, TextUtils.TruncateAt.END);
                                            }

                                            programTextPaint.getTextBounds(programName, 0, programName.length(), titleRect);

                                            // Title x is the cell start plus the stripe, badge,
                                            // icon, margin and padding.
                                            float x = left + programHeaderWidth + (newIconRect.width() == 0 ? 0 : (newIconRect.width() + programPadding)) + (recordingIcon == null ? 0 : (recordingIcon.getWidth() + programPadding)) + programHorizontalMargin + programPadding;
                                            float y = top + textHeight - defaultHeight / 2 - nameValidate;
                                            canvas.drawText(programName, x, y, programTextPaint);
                                            if (!TextUtils.isEmpty(program.getEpisodeTitle())) {
                                                // The episode line sits one episode-line height plus
                                                // half the padding below the title.
                                                y = y + defaultHeight + nameValidate / 2;
                                                canvas.drawText(episodeTitle, x, y, episodeTitlePaint);
                                            }

                                            canvas.restore();
                                        }

                                    }
                                }
                            }

                        }
                    }
                }
                // Runs once per row while both velocities are at or below the threshold. The
                // comparison is signed, so any negative velocity also passes.
                if (thread.animateThread.velocityX <= MinVelocityThreshold && thread.animateThread.velocityY <= MinVelocityThreshold) {
                    checkIfAdditionalDataIsNeeded();
                }
            }
            // Shading is drawn last so it overlaps the cells next to the time bar and the channel
            // column.
            drawProgramGradient(canvas);
            isProgrammeBarDrawing = false;
        }
        return true;
    }

    /**
     * True when the filter is null, empty or "All". Otherwise a program with an empty category
     * fails. Under "General", any category not found, case-insensitively, as a substring of the
     * list string matches: "Drama" matches, but "News" and "Show" do not. Any other filter needs
     * an exact case-insensitive match.
     */
    private boolean isSelectedCategoryProgram(String prgCategory) {
        if (!("All".equalsIgnoreCase(selectedCategory) || TextUtils.isEmpty(selectedCategory))) {
            if (TextUtils.isEmpty(prgCategory)) {
                return false;
            }
            if ("General".equalsIgnoreCase(selectedCategory)) {
                String cateList = "Movies|TV Shows|News|Sports|Kids|TVShows";
                if (!cateList.toLowerCase(Locale.US).contains(prgCategory.toLowerCase()))
                    return true;
            }
            if (prgCategory.equalsIgnoreCase(selectedCategory)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Draws two shading strips that fade from the given color to transparent: one below the time
     * bar and one right of the channel column. Both shaders start at coordinate 0, so only the
     * last part of each ramp falls inside its strip.
     */
    private void drawProgramGradient(Canvas canvas) {
        Rect rect = new Rect();
        getDrawingRect(rect);
        Shader shader = new LinearGradient(0, 0, 0, timeBarHeight + programGradientSize, Color.parseColor("#d8d8d8"), Color.TRANSPARENT, Shader.TileMode.CLAMP);
        programGradientPaint.setShader(shader);
        canvas.drawRect(new Rect(channelBarWidth, timeBarHeight, rect.right, timeBarHeight + programGradientSize), programGradientPaint);
        shader = new LinearGradient(0, 0, channelBarWidth + programGradientSize, 0, Color.parseColor("#d8d8d8"), Color.TRANSPARENT, Shader.TileMode.CLAMP);

        programGradientPaint.setShader(shader);
        canvas.drawRect(new Rect(channelBarWidth, timeBarHeight, channelBarWidth + programGradientSize, rect.bottom), programGradientPaint);
    }

    /**
     * Fills a stripe programHeaderWidth wide at the cell's left edge in the program's category
     * color at full opacity.
     */
    private void drawProgramHeader(Canvas canvas, Program program, RectF programRect) {
        int programColor = getProgramColor(program.getCategory());
        programHeaderPaint.setColor(programColor);
        programHeaderPaint.setAlpha(255);
        RectF headerRect = new RectF();
        headerRect.left = programRect.left;
        headerRect.top = programRect.top;
        headerRect.bottom = programRect.bottom;
        headerRect.right = headerRect.left + programHeaderWidth;
        canvas.drawRect(headerRect, programHeaderPaint);
    }


    private long endTimeGridMillis;

    // check if additional data is needed
    public void checkIfAdditionalDataIsNeeded() {

        // Works out the area the user is heading toward and scans it by time, then by channel, in
        // half-hour steps. It sends one refresh request for the first block the grid reports as
        // not loaded and returns, so each call sends at most one request.
        long startingTime;
        float offset = 1.25f;

        int maxChan = programGrid.getLineupCount() - 1;

        // Time at the left edge of the program area: the grid start plus the pan converted to
        // millis.
        startingTime = startingTimeMillis + panOffsetX * MillisPerHour / oneHourWidth;
        // Covers (signum(lastVelX) + 1) window widths. Moving toward later times covers two
        // widths, no motion one, and moving earlier only the start time. Example with a 3-hour
        // window: 6 h, 3 h or 0 h past startingTime.
        long endTimeMillis = startingTime + (long) Math.signum(lastVelX) * windowWidthMillis + windowWidthMillis;

        int startChannel = panOffsetY / channelHeight;

        // Rows follow the same rule with lastVelY, capped at the last lineup index.
        int endChannelCont = startChannel + (int) Math.signum(lastVelY) * windowHeightChannels + windowHeightChannels;
        if (endChannelCont <= maxChan) {
            maxChan = endChannelCont;
        }

        // Requests are 1.25 times the window: 180 minutes becomes 225, and 9 rows become 11
        // channels after truncation.
        int duration = (int) (windowWidthMillis / 60000 * offset);
        int numberChannels = (int) (windowHeightChannels * offset);

        for (long loadtime = startingTime; loadtime <= endTimeMillis; loadtime += 30 * 60 * 1000) {
            for (int channel = startChannel; channel <= maxChan; channel++) {
                if (!programGrid.isBlockLoaded(channel, loadtime)) {
                    SendRefreshRequest(loadtime, channel, duration, numberChannels);
                    return;
                }
            }
        }
    }

    /**
     * A jumpToChannel of 0 is sent when no channel jump is wanted.
     */
    private void SendRefreshRequest(long startingTime, int startingChannel, int numberMinutes, int numberChannels) {

        SendRefreshRequest(startingTime, startingChannel, numberMinutes, numberChannels, 0);

    }

    /**
     * Packs the request into a bundle under the IPG_VIEW_* keys and sends it as IPG_VIEW_REFRESH;
     * without a handler it only logs.
     */
    private void SendRefreshRequest(long startingTime, int startingChannel, int numberMinutes, int numberChannels, int jumpToChannel) {

        if (messageHandler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putLong(IPG_VIEW_START_TIME, startingTime);
            bundle.putInt(IPG_VIEW_START_CHANNEL, startingChannel);
            bundle.putInt(IPG_VIEW_NUMBER_MINUTES, numberMinutes);
            bundle.putInt(IPG_VIEW_NUMBER_CHANNELS, numberChannels);
            bundle.putInt(IPG_VIEW_JUMPTO_CHANNEL, jumpToChannel);
            message.setData(bundle);
            message.what = IPG_VIEW_REFRESH;
            messageHandler.sendMessage(message);
        } else {
            MsvLog.v("FiosTV", "IpgView message handler is null!!");
        }
    }

    /**
     * Stores the grid and recomputes the scroll limits. maxPanOffsetX is the width of 17280
     * minutes (576 half-hour slots) minus the program area. maxPanOffsetY is the rows' total
     * height minus the view height plus the time bar: 50 rows of 120 in a 1000 px view with a 100
     * px bar give 6000 - 1000 + 100 = 5100. When that is negative, the total height plus the bar
     * is used. getHeight is 0 before layout, and onSizeChanged recomputes the Y limit later.
     */
    public void setProgramGrid(EPGProgramGrid programGrid) {

        this.programGrid = programGrid;
        maxChannelIndex = this.programGrid.getLineupCount();
        startingTimeMillis = this.programGrid.getStartingTime();
        endTimeMillis = startingTimeMillis + (12 * MillisPerHour * 24);
        maxPanOffsetX = halfHourWidth * 17280 / 30 - windowWidth + channelBarWidth;
        maxChannelY = maxChannelIndex * channelHeight;
        maxPanOffsetY = maxChannelY - getHeight() + timeBarHeight;
        if (maxPanOffsetY < 0) {
            maxPanOffsetY = maxChannelY + timeBarHeight;
        }

        if (hasSurface) {
            invalidate();
        }

    }

    /**
     * Recomputes the window metrics and scroll limits for the new size. Here maxPanOffsetX covers
     * 10080 minutes (336 slots), replacing the value from setProgramGrid until that runs again.
     * With a surface, a paused view is resumed, lastVelX/Y are reset so prefetching covers a
     * single window, and a frame is drawn.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        windowWidth = w;
        windowHeight = h;
        windowWidthMillis = windowWidth * MillisPerHour / oneHourWidth;
        windowHeightChannels = Math.round((float) (windowHeight - timeBarHeight) / channelHeight) + 1;
        maxPanOffsetY = maxChannelY - h + timeBarHeight;
        if (maxPanOffsetY < 0) {
            maxPanOffsetY = maxChannelY + timeBarHeight;
        }

        maxPanOffsetX = halfHourWidth * 10080 / 30 - windowWidth + channelBarWidth;

        if (hasSurface) {
            if (mIsPaused) {
                resume();
            }
            lastVelX = 0;
            lastVelY = 0;
            invalidate();
        }
    }

    /**
     * Renders one frame into an offscreen ARGB_4444 bitmap the size of the view, or returns null
     * while there is no surface. It creates the draw thread if none exists, but unlike resume it
     * installs no gesture handling.
     */
    public Bitmap drawBitmap() {

        if (ipgSurfaceViewThread == null) {
            ipgSurfaceViewThread = new IpgSurfaceViewThread();
            if (hasSurface) {
                ipgSurfaceViewThread.start();
            }
        }

        Bitmap myBitmap = null;
        if (hasSurface) {
            int width = getWidth();
            int height = getHeight();
            myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(myBitmap);
            ipgSurfaceViewThread.doDraw(c);
        }
        return myBitmap;

    }

    public int getChannelHeight() {
        return channelHeight;
    }

    public void setChannelHeight(int channelHeight) {
        this.channelHeight = channelHeight;
    }

    public void setOneHourWidth(int oneHourWidth) {

        this.oneHourWidth = oneHourWidth;
    }

    public int getOneHourWidth() {
        return oneHourWidth;
    }

    /**
     * Maps a category name, ignoring case, to its fill color; null or unknown names get the
     * default. Only "TVShows" without a space maps to the TV shows color.
     */
    int getProgramColor(String CategoryName) {
        int programBGColor = progColorDefault;

        if ("Kids".equalsIgnoreCase(CategoryName)) {
            programBGColor = progColorKids;

        } else if ("Movies".equalsIgnoreCase(CategoryName)) {
            programBGColor = progColorMovie;

        } else if ("News".equalsIgnoreCase(CategoryName)) {
            programBGColor = progColorNews;

        } else if ("Sports".equalsIgnoreCase(CategoryName)) {
            programBGColor = progColorSports;

        } else if ("TVShows".equalsIgnoreCase(CategoryName)) {
            programBGColor = progColorTVShows;

        } else if ("All".equalsIgnoreCase(CategoryName)) {
            programBGColor = progColorAll;

        } else {
            programBGColor = progColorDefault;
        }

        return programBGColor;
    }

    public void setProgramHorizontalMargin(int margin) {
        // PROGRAM_HORIZONTAL_MARGIN_OFFSET is 0, so the margin is stored unchanged.
        programHorizontalMargin = margin + PROGRAM_HORIZONTAL_MARGIN_OFFSET;

    }

    public int getProgramHorizontalMargin() {
        return programHorizontalMargin;

    }

    public void setProgramHorizontalGap(int gap) {
        programHorizontalGap = gap + PROGRAM_HORIZONTAL_MARGIN_OFFSET;
    }

    public void setChannelBarWidth(int channelBarWidth) {
        // The result of CommonUtils.findDeviceDensity decides whether any offset is subtracted;
        // the tablet test then picks 95 or 20.
        if (CommonUtils.findDeviceDensity(context)) {
            if (AppUtils.isTabletDevice(context) && !AppUtils.isSevenInchTablet(context)) {
                this.channelBarWidth = channelBarWidth - CHANNELBAR_WIDTH_OFFSET_TAB;
            } else {
                this.channelBarWidth = channelBarWidth - CHANNELBAR_WIDTH_OFFSET_SP;
            }
        } else {
            this.channelBarWidth = channelBarWidth;
        }

    }

    public int getChannelBarWidth() {
        return channelBarWidth;
    }

    public int getTimeBarHeight() {
        return timeBarHeight;
    }

    public void setTimeBarHeight(int timeBarHeight) {
        this.timeBarHeight = timeBarHeight;
    }

    public int getTimeBarFontSize() {
        return timeBarFontSize;
    }

    public void setTimeBarFontSize(int timeBarFontSize) {
        this.timeBarFontSize = timeBarFontSize;
    }

    public int getTimeBarDateFontSize() {
        return timeBarDateFontSize;
    }

    public void setTimeBarDateFontSize(int timeBarDateFontSize) {
        this.timeBarDateFontSize = timeBarDateFontSize;
    }

    public int getChannelBarFontSize() {
        return channelBarFontSize;
    }

    public void setChannelBarFontSize(int channelBarFontSize) {
        // Stored 5 pixels smaller than requested; the getter returns the reduced value.
        this.channelBarFontSize = channelBarFontSize - CHANNELBAR_FONTSIZE_OFFSET;
    }

    public int getChannelBarNameFontSize() {
        return channelBarNameFontSize;
    }

    public void setChannelBarNameFontSize(int channelBarNameFontSize) {
        this.channelBarNameFontSize = channelBarNameFontSize;
    }

    public int getProgramFontSize() {
        return programFontSize;
    }

    public void setProgramFontSize(int programFontSize) {
        this.programFontSize = programFontSize;
    }

    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public Handler getMessageHandler() {
        return this.messageHandler;
    }

    public long getWindowWidthMillis() {
        return windowWidthMillis;
    }

    public int getWindowHeightChannels() {
        return windowHeightChannels;
    }

    public void setHalfHourWidth(int halfHourWidth) {
        // Set separately from oneHourWidth. The time and pixel conversions mix the two, and they
        // agree only while this is half of oneHourWidth.
        this.halfHourWidth = halfHourWidth;
    }

    public long getStartingTimeMillis() {
        return startingTimeMillis;
    }

    public void setStartingTimeMillis(long startingTimeMillis) {
        this.startingTimeMillis = startingTimeMillis;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public void resetChannelPanOffset() {
        this.panOffsetY = 0;
    }

    public void setTimePanOffset(int offset) {
        // Minutes to pixels: 90 minutes at halfHourWidth 100 gives 300 px.
        this.panOffsetX = offset * halfHourWidth / 30;
    }

    public void setTimePanOffsetInMillis(long offset) {
        // Clamps a time jump to no earlier than the grid start, and no later than a point where
        // the window would pass endTimeMillis. Example: width 1350, a 150 px column and
        // halfHourWidth 100 give 12 visible slots, or 6 hours, so the latest start is
        // endTimeMillis minus 6 h. The offset is then turned into whole minutes, truncated, and
        // then into pixels.
        if (programGrid != null && offset <= programGrid.getStartingTime()) {
            offset = programGrid.getStartingTime();
        } else {
            double updateOffset = ((double) (getWidth() - channelBarWidth) / halfHourWidth);
            double encDateEpgMills = updateOffset * 30.0 * 60.0 * 1000.0;
            long endDatEpg = endTimeMillis - (long) encDateEpgMills;
            if (endDatEpg < offset) {
                offset = endDatEpg;
            }
        }
        this.timeJumpOffsetInMillis = offset - startingTimeMillis;
        this.panOffsetX = ((int) (timeJumpOffsetInMillis / 60000)) * halfHourWidth / 30;
    }

    public int getTimePanOffset() {
        // Inverse of setTimePanOffset, in minutes: 300 px at halfHourWidth 100 is 90. It returns 0
        // while halfHourWidth is 0.
        if (halfHourWidth != 0) {
            return panOffsetX * 30 / halfHourWidth;
        }
        return 0;
    }

    public void setChannelToGoto(int channelNumber) {
        // Scrolls vertically so the given channel number, or the nearest listed one below it, is
        // near the top. It then starts a small fling to trigger redraws.
        if (programGrid == null || programGrid.getChannelList() == null) {
            return;
        }
        Integer index = -1;
        int channelCount = programGrid.getChannelsNumbers().size();
        int maxChannel = programGrid.getMaxChannel();
        int minChannel = programGrid.getMinChannel();
        // At or above the highest number, it jumps to the last row only when the number list
        // covers the whole lineup.
        if ((channelNumber >= maxChannel) && (channelCount == programGrid.getLineupCount())) {
            index = programGrid.getLineupCount() - 1;
        } else if (channelNumber <= minChannel) {
            index = 0;
        } else {
            if (channelNumber >= maxChannel) {
                channelNumber = maxChannel;
            }
            ChannelNumberComparator comparator = new ChannelNumberComparator();
            List<Integer> channelNumbers = programGrid.getChannelsNumbers();
            channelCount = channelNumbers.size();
            // Takes an exact match first, then the position just before the first number in list
            // order that is greater than the target. For the list 2, 4, 7, 9 and target 5, 7 is at
            // position 2, so the index is 1 (channel 4).
            index = channelNumbers.indexOf(channelNumber);
            for (Integer number : channelNumbers) {
                if (number > channelNumber) {
                    index = channelNumbers.indexOf(number) - 1;
                    break;
                }
            }

            // a little workaround for channels that aren't in list
            if (index < 0) {
                // Fallback when no position was found: it looks up the value count minus visible
                // rows in the number list.
                int firstVisibleChannelIndex = 0;
                if (channelCount >= windowHeightChannels) {
                    firstVisibleChannelIndex = channelCount - windowHeightChannels;
                }
                if ((channelCount > 0) && (channelCount > firstVisibleChannelIndex)) {
                    index = channelNumbers.indexOf(firstVisibleChannelIndex);
                }
            }
        }
        // The index is capped at count minus visible rows so the last page stays full; 100
        // channels with 9 rows allow at most 91. A negative index scrolls to the top.
        if (index >= 0) {
            if (index > (channelCount - windowHeightChannels)) {
                index = channelCount - windowHeightChannels;
            }
            if (index > 0) {
                setChannelPanOffset(index);
            } else {
                setChannelPanOffset(0);
            }
        } else {
            setChannelPanOffset(0);
        }
        if (ipgSurfaceViewThread != null) {
            // The X part of this fling also shifts panOffsetX back by a few dozen pixels, clamped
            // at 0, as described in doDrawTimeBars.
            ipgSurfaceViewThread.addFling(MinVelocityThreshold * 20, MinVelocityThreshold);
        }
    }

    public void setChannelPanOffset(int channelOrdinal) {
        // Converts a row index to a vertical pan in pixels.
        this.panOffsetY = channelOrdinal * channelHeight;

    }

    public int getCurrentChannelNumber() {
        int value;
        try {
            // The row at the top edge, rounded up once 20% of it is scrolled past. Example:
            // panOffsetY 400, a 100 px bar and 120 px rows give 2.5 + 0.8 = 3.3, so row 3. It
            // returns 2 when the row is out of range or the lookup fails.
            value = (int) ((panOffsetY - timeBarHeight) / (float) channelHeight + 0.8);

            if (programGrid != null && programGrid.getChannelList() != null && value >= 0 && value < programGrid.getChannelList().size()) {
                try {
                    value = programGrid.getChannelList().get(value).getNumber();
                } catch (Exception e) {
                    MsvLog.e("FiosTV", e.toString(), e);
                    value = 2;
                }
            } else {
                value = 2;
            }
        } catch (Exception e) {
            MsvLog.e("FiOS", e);
            value = 2;
        }
        return value;
    }

    private Program programUnBlocked;

    public boolean checkIfSameProg(Program prog1, Program prog2) {
        // Programs are the same when their ids, start and end times and channel numbers all match;
        // a null on either side means not the same.
        if (prog1 == null || prog2 == null) {
            return false;
        }
        if (prog1.getFiosId().equals(prog2.getFiosId()) && prog1.getStartTime() == prog2.getStartTime() && prog1.getEndTime() == prog2.getEndTime()
                && prog1.getChannelNumber() == prog2.getChannelNumber())
            return true;
        return false;
    }

    private Program programOnceClicked;

    public long getCurrentTime() {
        // Time at the left edge of the program area; panOffsetX 200 with oneHourWidth 400 is the
        // grid start plus 30 minutes.
        return (startingTimeMillis + (panOffsetX * MillisPerHour / oneHourWidth));
    }

    public Program getProgramOnceClicked() {
        return programOnceClicked;
    }

    public void setProgramOnceClicked(Program programOnceClicked) {
        this.programOnceClicked = programOnceClicked;
    }

    public Program getProgramUnBlocked() {
        return programUnBlocked;
    }

    public void setProgramUnBlocked(Program programUnBlocked) {
        this.programUnBlocked = programUnBlocked;
    }

    public int getPixelsByDp(float dp, Context context) {
        // Converts dp to pixels with rounding: 8 dp at density 2.0 gives 16.5, which becomes 16.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int CheckChannelClicked(MotionEvent e) {
        // Returns the number of the channel row under a touch in the channel column, or 0 when
        // nothing is hit. Row tops use channel.getIndex() rather than the loop position. The
        // bounds are strict, so a row's top line and its last pixel line register no hit.
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (x > channelBarWidth) {
            return 0;
        }

        List<EPGChannel> channelList = programGrid.getChannelList();
        long top = 0;
        int startIndex = (panOffsetY - timeBarHeight) / channelHeight;
        int endIndex = startIndex + windowHeightChannels + 1;
        if (channelList.size() < endIndex) {
            endIndex = channelList.size();
        }
        for (int i = startIndex; i <= endIndex; i++) {
            int listSiz = channelList.size();
            if (listSiz > 0) {
                if ((i >= 0) && (listSiz >= endIndex) && (i < listSiz)) {
                    EPGChannel channel = channelList.get(i);

                    if (channel != null) {
                        long bottom;
                        top = (channelHeight * channel.getIndex()) - panOffsetY + timeBarHeight;
                        bottom = top + channelHeight - 1;

                        if (y > top && y < bottom) {
                            return channel.getNumber();
                        }
                    }
                }
            }
        }


        return 0;
    }

    protected TVProgram CheckProgramClicked(MotionEvent e) {
        // Returns the first program cell containing the touch, or null. Cells are clipped to the
        // area below the time bar and right of the channel column and span the full start-to-end
        // time without the drawn gap. The hit is wrapped with its channel's name and live flag.
        float x = e.getX();
        float y = e.getY();
        List<EPGChannel> channelList = programGrid.getChannelList();
        long left, top, right, bottom, newTime;
        top = 0;
        int startIndex = (panOffsetY - timeBarHeight) / channelHeight;
        int endIndex = startIndex + windowHeightChannels + 1;
        Rect channelRect = new Rect();
        Rect programRect = new Rect();
        Rect visibleRect = new Rect();
        if (channelList.size() < endIndex) {
            endIndex = channelList.size();
        }
        for (int i = startIndex; i <= endIndex; i++) {
            int listSiz = channelList.size();
            if (listSiz > 0) {
                if ((i >= 0) && (listSiz >= endIndex) && (i < listSiz)) {
                    EPGChannel channel = channelList.get(i);
                    getDrawingRect(visibleRect);
                    visibleRect.top += timeBarHeight - 1;

                    if (channel != null) {
                        top = (channelHeight * channel.getIndex()) - panOffsetY + timeBarHeight;
                        left = 0;
                        right = channelBarWidth - 1;
                        bottom = top + channelHeight - 1;

                        channelRect.set((int) left, (int) top, (int) right, (int) bottom);

                        if (channelRect.intersect(visibleRect)) {
                            visibleRect.left += channelBarWidth;
                            ConcurrentSkipListMap<Long, Program> programList = channel.getProgramMap();
                            long[] timeMillis = getStartEndTime();
                            long startingTime = timeMillis[0];
                            long endTime = timeMillis[1];

                            Map<Long, Program> shortProgramList = new ConcurrentSkipListMap<Long, Program>();
                            for (Map.Entry<Long, Program> entry : programList.entrySet()) {
                                Program program = entry.getValue();
                                long programStartingTime = program.getStartTime();
                                long programEndTime = program.getEndTime();

                                if (program != null) {
                                    if (programStartingTime <= startingTime && programEndTime >= startingTime || (entry.getKey() >= startingTime && entry.getKey() <= endTime)) {
                                        shortProgramList.put(entry.getKey(), entry.getValue());
                                    }
                                }
                            }
                            for (Map.Entry<Long, Program> entry : shortProgramList.entrySet()) {
                                Program program = entry.getValue();
                                if (program != null) {
                                    newTime = program.getStartTime();
                                    left = (newTime - startingTimeMillis) * oneHourWidth / MillisPerHour - panOffsetX + channelBarWidth;
                                    right = (program.getEndTime() - startingTimeMillis) * oneHourWidth / MillisPerHour - panOffsetX + channelBarWidth;
                                    programRect.set((int) left, (int) top, (int) right, (int) bottom);
                                    programRect.intersect(visibleRect);
                                    if (programRect.contains((int) x, (int) y)) {
                                        return new TVProgram(program, channel.getName(), channel.isLiveTv());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

}
