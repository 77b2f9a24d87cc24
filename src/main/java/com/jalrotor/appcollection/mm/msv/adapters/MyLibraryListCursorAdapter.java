/*
 * Binds library rows from a cursor into list rows that show poster, title, ratings, purchase or
 * rental details and download status. Taps open a details page online, or go straight to the media
 * player in offline mode. The constructor resolves every column index once. bindView then copies
 * the current row into adapter fields, so those fields describe only the row being bound at that
 * moment, and each click listener snapshots them into its own fields. Parental control keeps a
 * single unblocked position: a passed PIN sets it to the last clicked position. Download progress
 * reaches each row through a per-row DownloadListener that posts to a Handler, which redraws that
 * row's status views.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.drm.SMDRMManager;
import com.jalrotor.appcollection.mm.service.download.DownloadItem;
import com.jalrotor.appcollection.mm.service.download.DownloadListener;
import com.jalrotor.appcollection.mm.service.download.DownloadManager;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MediaLib;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.HDMIObserver;
import com.jalrotor.appcollection.utils.ui.HdmiActionUpdateListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.models.ContentDetail;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.concurrent.FutureTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Also serves as its own PIN-dialog listener and HDMI listener, so the results of those dialogs
 * change this adapter's state directly.
 */
public class MyLibraryListCursorAdapter extends CursorAdapter implements
        ParentalControlPinResponseListener, HdmiActionUpdateListener {

    /**
     * Log tag used when a poster image fails to load.
     */
    protected static final String TAG = "MyLibraryListCursorAdapter";
    private final LayoutInflater mInflater;
    private Context mContext = null;
    /**
     * Picks which layout the six-argument displayExpiryInfo uses; set only in the constructor.
     */
    private boolean mylib = false;
    public FutureTask<Object> mTask = null;
    private MediaLib mediaLib = null;
    /**
     * Product id and purchase id of the last clicked row, passed on to the details page.
     */
    protected String mPid;
    protected String mPaid;
    private DownloadManager m_downloadManager = null;

    protected boolean loginStatus = false;
    /**
     * Set by a row click before launchDetailView runs; the details page is opened with these
     * fields rather than with that method's own parameters.
     */
    protected String mContentIdRequested;
    private String contentItemId;
    private String mContentTitle;
    private String title;
    /**
     * Rating of the last clicked row, handed to both the details page and launchDetailView.
     */
    protected double mUserRating = 0.0;
    private int mDownloadState = -1;
    protected String mContentFileName = null;
    private String smallImgUrl;
    private String largeImgUrl;
    private String userName;
    private String mediaId;
    private String seriesName;
    private String episodeName;
    private double userrating;
    private String duration;
    private long fileSize;
    private int purchaseType;
    private String purchaseDate;
    private String expiryDate;
    private String serverTime;
    private boolean subItem;
    private String contentType;
    protected String mContentTypeRequested;
    private int productStatus;
    private int downloadState;
    private String contentFileName = null;
    private String fileName;
    private String rating;
    private String mediaFormat;
    /**
     * Cursor position of the one row that passed a PIN check, or -1 for none; bindView skips the
     * block check only for this position.
     */
    private int mUnblockedIndex = -1;
    /**
     * Position of the most recent row click; copied into mUnblockedIndex when the PIN passes.
     */
    private int mClickedItemIndex = -1;

    private ParentalControlPinDialog pinDialog;

    private PopupWindow popupWindow;

    /**
     * Column indexes from here down are resolved once by initProductDataColumns; getColumnIndex
     * gives -1 for any column the cursor lacks.
     */
    private int contentItemIdIndex;

    private int mediaIdIndex;

    private int smallImgUrlIndex;

    private int largeImgUrlIndex;

    private int userNameIndex;

    private int titleIndex;

    private int seriesNameIndex;

    private int episodeNameIndex;

    /**
     * Reads the same "contentfilename" column as contentFileNameIndex, so fileName and
     * contentFileName always hold the same value for a row.
     */
    private int fileNameIndex;

    private int durationIndex;

    private int fileSizeIndex;

    private int purchaseTypeIndex;

    private int purchaseDateIndex;

    private int expiryDateIndex;

    private int serverTimeIndex;

    private int subItemIndex;

    private int contentTypeIndex;

    private int productStatusIndex;

    private int downloadStateIndex;

    private int contentFileNameIndex;

    private int mPaaTypeIndex;

    private int mUserRtaingIndex;

    private int mMediaFormatIndex;

    /**
     * Switches rows between the offline layout (play area and synopsis shown, taps start playback)
     * and the online layout (taps open details); rows follow a change only when they are next
     * bound.
     */
    private boolean isOfflineMode;
    /**
     * Kept so a new HDMI alert can close a previous one and so the OK button can dismiss it.
     */
    private Dialog hdmiAlertDialog;
    /**
     * Read directly from the cursor in bindView, and only in offline mode, because
     * getProductDataFromCursor does not copy the description.
     */
    private int mDescriptionIndex;

    /**
     * Column indexes are resolved only here from c, so any cursor the adapter later reads must
     * share this cursor's column layout.
     */
    public MyLibraryListCursorAdapter(Context context, Cursor c, MediaLib medaLib,
            boolean mylibrary) {
        super(context, c);
        mylib = mylibrary;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Login state is read once at construction and is not refreshed afterwards.
        loginStatus = FiosTVApplication.GetMsvAppData().getLoginStatus();
        c.getCount();
        mediaLib = medaLib;
        // Singleton used to look up the active download for a row's content id.
        m_downloadManager = DownloadManager.getInstance();
        //Optimization using Cursor:initialising all columns in Cursor beforehand.
        initProductDataColumns(c);
    }

    /**
     * CursorAdapter calls this with the cursor already on the row; it fills the holder built in
     * newView and attaches click and download listeners for that row.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        //Optimization using Cursor:setting column data into appropriate fields.
        getProductDataFromCursor(cursor);
        ViewHolder holder = (ViewHolder) view.getTag();

        // Read by column name on each bind and declared final so the click listeners capture this
        // row's values.
        final String pid = cursor.getString(cursor.getColumnIndex("pid"));
        final String paid = cursor.getString(cursor.getColumnIndex("paid"));
        // Used both for the unblock check and as the position recorded when the row is clicked.
        final int position = cursor.getPosition();

        // The UV badge appears only when the feature flag is on and the row's isUVEnabled column
        // is exactly 1.
        if (ApiConfig.isUvFlowEnabled()) {
            int isUvEnabled = cursor.getInt(cursor.getColumnIndex("isUVEnabled"));

            if (isUvEnabled == 1) {
                holder.uvImageView.setVisibility(View.VISIBLE);
            } else {
                holder.uvImageView.setVisibility(View.GONE);
            }
        } else {
            holder.uvImageView.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind; the popup opens only online and is kept in
        // popupWindow so dismissUVPopup can close the latest one.
        holder.uvImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!isOfflineMode) {
                    popupWindow = CommonUtils.getPopupWindowForUV(mContext);
                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // A touch outside the popup closes it and is consumed; any other touch
                            // goes on to the popup as usual.
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                popupWindow.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    // The array holds x then y, computed from the tapped icon and the popup's
                    // content view.
                    int coordinates[] = CommonUtils.getXYCoordinateForPopup(v,
                            popupWindow.getContentView());
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, coordinates[0],
                            coordinates[1]);
                }

            }
        });

        // Show Synopsis only if Selected Title is downloaded
        if (isOfflineMode) {
            // Offline rows show the play area and the synopsis; online rows hide both.
            holder.playLayout.setVisibility(View.VISIBLE);
            holder.synopsisTextView.setVisibility(View.VISIBLE);
            String discription = cursor.getString(mDescriptionIndex);
            holder.synopsisTextView.setText(discription);
        } else {
            holder.playLayout.setVisibility(View.GONE);
            holder.synopsisTextView.setVisibility(View.GONE);
        }
        // Tags the holder with its content id so a DownloadItemHandler still tied to a recycled
        // view can tell that the view now shows other content.
        holder.id = contentItemId;
        holder.mCommunityRatingBar.setRating((float) userrating);
        // Example: with mUnblockedIndex 3, the row at position 3 is unblocked without any rating
        // check, while position 4 is checked against its MPAA rating and content type.
        boolean isBlockedContent = position != mUnblockedIndex ? ParentalControlHelper
                .isContentBlockedForOD(rating, mContext, contentType) : false;

        holder.mpaaRatingImageView.setImageResource(ParentalControlHelper.getRatingImageId(rating,
                contentType));
        // The match ignores case, and a null mediaFormat simply hides the badge.
        if (StringUtils.equalsIgnoreCase(mediaFormat, "HD")) {
            holder.isHdImageView.setVisibility(View.VISIBLE);
        } else {
            holder.isHdImageView.setVisibility(View.GONE);
        }

        // A blocked row replaces the poster and title with placeholders and hides the episode line
        // and the synopsis, even in offline mode.
        if (isBlockedContent) {
            holder.moviePoster.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
            holder.videoName.setText(mContext.getString(R.string.blocked_content));
            holder.episodeName.setVisibility(View.GONE);
            holder.synopsisTextView.setVisibility(View.GONE);

        } else {
            // Load poster image
            loadPoster(holder);
            // When title is null, the file name is shown instead.
            if (title != null) {
                holder.videoName.setText(title);
            } else {
                holder.videoName.setText(fileName);
            }

            // For "TVS" content, a non-empty series name overrides the title, and the episode line
            // is shown only when the episode name is non-empty.
            if (contentType != null && contentType.equalsIgnoreCase("TVS")) {
                if (seriesName != null && !seriesName.equals("")) {
                    holder.videoName.setText(seriesName);
                }
                if (episodeName != null && !episodeName.equals("")) {
                    holder.episodeName.setVisibility(View.VISIBLE);
                    holder.episodeName.setText(episodeName);
                } else
                    holder.episodeName.setVisibility(View.GONE);
            } else
                holder.episodeName.setVisibility(View.GONE);

        }

        // Null when the download manager tracks no download for this content.
        DownloadItem item = m_downloadManager.getItemForContentId(contentItemId);

        if (duration != null) {
            holder.desc1View.setText(duration + " mins");
        }
        // Order matters: purchase types 2 and 1 are tested before subItem, so the subscription
        // flag counts only for other types. Type 0 without the flag takes the free-rental branch,
        // and any remaining value only hides the expiry line.
        if (purchaseType == 2) { // Buy
            holder.mLblPurchased.setVisibility(View.VISIBLE);
            holder.mLblPurchased.setText("Purchased");
            displayPurchaseDate(holder, purchaseDate);
        } else if (purchaseType == 1) { // Rent
            holder.mLblPurchased.setVisibility(View.VISIBLE);
            holder.mLblPurchased.setText("Rented");
            displayExpiryInfo(holder, false, contentFileName, item, duration, false);
        } else if (subItem) { // Season
            displayExpiryInfo(holder, true, contentFileName, item, duration, false);
        } else if (purchaseType == 0) { // Free TVOD (Rent)
            holder.mLblPurchased.setVisibility(View.VISIBLE);
            holder.mLblPurchased.setText(" ");
            displayExpiryInfo(holder, false, contentFileName, item, duration, true);
        } else {
            displayExpiryInfo(holder, contentFileName, item);
        }

        // The listener copies the row's fields at bind time, because the adapter fields are
        // overwritten by the next bind before any click can happen.
        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            String cId = contentItemId;
            String mId = mediaId;
            String cType = contentType;
            int dState = downloadState;
            String mFileName = contentFileName;
            String contentTitle = title;
            double urating = userrating;

            @Override
            public void onClick(View view) {

                mDownloadState = downloadState;
                mContentIdRequested = cId;
                mContentTypeRequested = cType;
                mContentFileName = mFileName;
                mContentTitle = contentTitle;
                mClickedItemIndex = position;
                mPid = pid;
                mPaid = paid;
                mUserRating = urating;

                // Clicking any row other than the unblocked one removes the unblock and rebinds
                // every row. For example, with row 2 unblocked, a click on row 5 sets the index to
                // -1, and row 2 is blocked again.
                if (mClickedItemIndex != mUnblockedIndex) {
                    resetUnblockedItemIndex();
                    notifyDataSetChanged();
                }

                // A blocked row opens the PIN dialog. On success, onPinValidationPass unblocks
                // this position, and the row needs another tap to open.
                if (isBlockedContent) {
                    showParentalDialog();
                } else {
                    launchDetailView(cId, cType, mId, dState, mFileName, mUserRating);
                }

            }
        });

        // Same snapshot as the play area, but in offline mode a tap on the row body does nothing,
        // so only the play area starts playback.
        holder.libraryItem.setOnClickListener(new View.OnClickListener() {

            String cId = contentItemId;
            String mId = mediaId;
            String cType = contentType;
            int dState = downloadState;
            String mFileName = contentFileName;
            String contentTitle = title;
            double urating = userrating;

            @Override
            public void onClick(View view) {

                mDownloadState = downloadState;
                mContentIdRequested = cId;
                mContentTypeRequested = cType;
                mContentFileName = mFileName;
                mContentTitle = contentTitle;
                mClickedItemIndex = position;
                mPid = pid;
                mPaid = paid;
                mUserRating = urating;

                if (mClickedItemIndex != mUnblockedIndex) {
                    resetUnblockedItemIndex();
                    notifyDataSetChanged();
                }

                if (isBlockedContent) {
                    showParentalDialog();
                } else if (isOfflineMode) {
                    return;
                } else {
                    launchDetailView(cId, cType, mId, dState, mFileName, mUserRating);
                }
            }
        });

        // The first status line comes from the stored product and download state; the progress
        // views are hidden here and shown only by the download handler.
        holder.status1View.setVisibility(View.VISIBLE);
        holder.status1View.setText(getProductStatusMsg(item, productStatus, downloadState, fileSize));

        // This holder's old listener is removed from the item before a new one is added, so
        // rebinding the same holder to the same item does not register it twice.
        if (item != null) {
            item.removeListener(holder.listener);
            holder.listener = new DownloadItemListener(new DownloadItemHandler(item, holder));
            item.addListener(holder.listener);
        }
        holder.progressBar.setVisibility(View.GONE);
        holder.status2View.setVisibility(View.GONE);
    }

    /**
     * The dialog is created on first use and then reused; its result comes back through
     * onPinValidationPass or onPinValidationFail on this adapter.
     */
    protected void showParentalDialog() {
        if (pinDialog == null) {
            pinDialog = new ParentalControlPinDialog(mContext, this, false);
        }
        pinDialog.showDialog(2);
    }

    /**
     * Maps each column name to its index once, so that per-row reads in getProductDataFromCursor
     * avoid looking up names.
     */
    private void initProductDataColumns(Cursor cursor) {
        contentItemIdIndex = cursor.getColumnIndex("_id");
        mediaIdIndex = cursor.getColumnIndex("mediaId");
        smallImgUrlIndex = cursor.getColumnIndex("smallThumbnailURL");
        largeImgUrlIndex = cursor.getColumnIndex("largeThumbnailURL");
        userNameIndex = cursor.getColumnIndex("firstName");
        titleIndex = cursor.getColumnIndex("title");
        seriesNameIndex = cursor.getColumnIndex("seriesName");
        episodeNameIndex = cursor.getColumnIndex("episodeName");
        fileNameIndex = cursor.getColumnIndex("contentfilename");
        durationIndex = cursor.getColumnIndex("duration");
        fileSizeIndex = cursor.getColumnIndex("fileSize");
        purchaseTypeIndex = cursor.getColumnIndex("purchaseType");
        purchaseDateIndex = cursor.getColumnIndex("purchasedate");
        expiryDateIndex = cursor.getColumnIndex("expiryDate");
        serverTimeIndex = cursor.getColumnIndex("serverTime");
        subItemIndex = cursor.getColumnIndex("isSubscription");
        contentTypeIndex = cursor.getColumnIndex("contentType");
        productStatusIndex = cursor.getColumnIndex("productstatus");
        downloadStateIndex = cursor.getColumnIndex("downloadState");
        contentFileNameIndex = cursor.getColumnIndex("contentfilename");
        mPaaTypeIndex = cursor.getColumnIndex("ratingMpaa");
        mUserRtaingIndex = cursor.getColumnIndex("userRating");
        mMediaFormatIndex = cursor.getColumnIndex("mediaFormat");
        mDescriptionIndex = cursor.getColumnIndex("description");
    }

    /**
     * Copies the row under the cursor into adapter fields; these stay valid only until the next
     * row is bound.
     */
    private void getProductDataFromCursor(Cursor cursor) {
        contentItemId = cursor.getString(contentItemIdIndex);
        mediaId = cursor.getString(mediaIdIndex);

        smallImgUrl = cursor.getString(smallImgUrlIndex);

        largeImgUrl = cursor.getString(largeImgUrlIndex);

        userName = cursor.getString(userNameIndex);
        title = cursor.getString(titleIndex);
        seriesName = cursor.getString(seriesNameIndex);
        episodeName = cursor.getString(episodeNameIndex);
        fileName = cursor.getString(fileNameIndex);
        duration = cursor.getString(durationIndex);
        fileSize = cursor.getInt(fileSizeIndex);
        purchaseType = cursor.getInt(purchaseTypeIndex);
        purchaseDate = cursor.getString(purchaseDateIndex);
        expiryDate = cursor.getString(expiryDateIndex);
        serverTime = cursor.getString(serverTimeIndex);
        // Any positive isSubscription value counts as a subscription item; zero or a negative
        // value does not.
        subItem = cursor.getInt(subItemIndex) > 0 ? true : false;
        contentType = cursor.getString(contentTypeIndex);
        productStatus = cursor.getInt(productStatusIndex);
        downloadState = cursor.getInt(downloadStateIndex);
        contentFileName = cursor.getString(contentFileNameIndex);
        rating = cursor.getString(mPaaTypeIndex);
        userrating = cursor.getDouble(mUserRtaingIndex);
        mediaFormat = cursor.getString(mMediaFormatIndex);
    }

    /**
     * Callers must rebind with notifyDataSetChanged for a visible unblocked row to show as blocked
     * again.
     */
    public void resetUnblockedItemIndex() {
        this.mUnblockedIndex = -1;
    }

    public int getUnblockedItemIndex() {
        return mUnblockedIndex;
    }

    /**
     * Offline, the content is played directly unless HDMI output is connected, in which case an
     * alert is shown instead. Online, it opens the details page unless the row is marked
     * downloaded but its file is missing from external storage.
     */
    private void launchDetailView(final String cId, final String cType, final String mId,
            final int dState, final String mFileName, final double urating) {

        if (isOfflineMode) {
            // The observer is initialised before the HDMI state is read, so that the state is
            // current.
            HDMIObserver.getInstance(mContext).init();

            if (CommonUtils.getHdmiState()) {
                actionOnHdmiPlugged();
            } else {
                // Looks the product up in the local library first by content id and then by media
                // id.
                ContentDetail tempProduct = getProduct(cId, mId);
                mediaLib.invokeMediaPlayer(tempProduct);
            }
        } else {
            // Rows without a content id or content type are ignored.
            if (cId == null || cId.equals("") || cType == null || cType.equals(""))
                return;
            // Download states 4 and 2 mean the file should be on external storage; if it is
            // absent, an alert is shown instead of the details page. mContext must be an Activity
            // for the cast below.
            if ((DownloadUtils.CheckIfFileExists(mFileName,
                    DownloadUtils.getExternalStoragePath()) == false)
                    && ((4 == dState) || (2 == dState))) {

                MsvLog.d("FiOS", "SD CARD is removed");

                CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, "", "Sd Card Removed", 0,
                        mContext.getString(R.string.btn_str_OK), "", "", false, false,
                        (Activity) mContext);
            } else {
                // Uses the request fields set by the click handler just before this call.
                ActivityUtils.launchDetailsPage(mContext, mContentTypeRequested,
                        mContentIdRequested, true, mPid, mPaid, null, null, false, mContentTitle,
                        mUserRating);
            }
        }

    }

    /**
     * With the proxy on, the proxy URL is put in front of the small thumbnail path. Picasso shows
     * the small poster while loading and on error, and a failure is logged with the URL tried.
     */
    private void loadPoster(ViewHolder holder) {
        String posterUrl = null;
        if (FiOSEnvironment.IsProxyOn()) {
            posterUrl = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl()
                    + smallImgUrl;
        } else {
            posterUrl = smallImgUrl;
        }

        if (posterUrl != null) {
            final String imageUrl = posterUrl;
            Picasso.with(holder.moviePoster.getContext()).load(imageUrl).
                    placeholder(R.drawable.small_poster).
                    error(R.drawable.small_poster).into(holder.moviePoster, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            MsvLog.e(TAG, new ImageLoadProblem(imageUrl));
                        }
                    }
                    );
        } else {
            // No URL is available, so the default small poster is set directly.
            holder.moviePoster
                    .setImageResource(R.drawable.small_poster);
        }
    }

    /**
     * Shows the purchase date through CommonUtils.ConvertDateToMDY and adds ", by" and the user
     * name when a name exists; with a null date, the line's text is not set here.
     */
    private void displayPurchaseDate(ViewHolder holder, String purchaseDate) {
        holder.desc2View.setVisibility(View.VISIBLE);
        holder.mtxtExpiry.setVisibility(View.GONE);
        if (purchaseDate != null) {
            if (TextUtils.isEmpty(userName)) {
                holder.desc2View.setText(CommonUtils.ConvertDateToMDY(purchaseDate));
            } else {
                // FIXME add translation support
                holder.desc2View.setText(CommonUtils.ConvertDateToMDY(purchaseDate) + ", by "
                        + userName);
            }
        }
    }

    /**
     * In library mode, the expiry status is shown as red HTML text, followed by the purchase-date
     * line; subscription rows then hide the purchased label and the date line. Otherwise, the
     * expiry line is hidden and only the date and user name are shown.
     */
    private void displayExpiryInfo(ViewHolder holder, boolean subItem, String msgNodeStr,
            DownloadItem item, String duration, boolean freeTvodContent) {

        if (mylib) {
            // msgNodeStr receives the row's content file name from bindView.
            String licenseExpiryInfo = CommonUtils.getLicenseExpirationStatus(subItem,
                    freeTvodContent, msgNodeStr,
                    expiryDate, serverTime,
                    productStatus);

            holder.mtxtExpiry.setVisibility(View.VISIBLE);
            holder.mtxtExpiry.setTextColor(Color.RED);
            holder.mtxtExpiry.setText(Html.fromHtml(licenseExpiryInfo));

            if (TextUtils.isEmpty(userName)) {
                holder.desc2View.setText(CommonUtils.ConvertDateToMDY(purchaseDate));
            } else {
                // FIXME add translation support
                holder.desc2View.setText(CommonUtils.ConvertDateToMDY(purchaseDate) + ", by "
                        + userName);
            }

            if (subItem) {
                // INVISIBLE rather than GONE, so the row keeps its height and layout.
                holder.mLblPurchased.setVisibility(View.INVISIBLE);
                holder.desc2View.setVisibility(View.INVISIBLE);
            }
        } else {

            holder.mtxtExpiry.setVisibility(View.INVISIBLE);

            // show purchase date
            holder.desc2View.setText(CommonUtils.ConvertDateToMDY(purchaseDate) + " by " + userName);
        }
    }

    /**
     * Used for rows whose purchase type matched no other branch; the expiry line is hidden.
     */
    private void displayExpiryInfo(ViewHolder holder, String fileName, DownloadItem item) {
        holder.mtxtExpiry.setVisibility(View.INVISIBLE);

        // License expiry text is looked up but not displayed
        String licenseStr = CommonUtils.getLicenseExpirationInfo(fileName);
        if (licenseStr != null) {
            licenseStr.equals("");
        }
    }

    private String getSecondaryErrorStr(int err) {

        return SMDRMManager.getErrorReasonMsgStr(err);
    }

    /**
     * A download state of 4 or 2 wins and shows the file size. Otherwise, the product status
     * decides: 3 shows "Downloading..." only when a download item exists, 4 shows the size, and
     * every other value gives "". Example: download state 0, status 3, no item → "".
     */
    private String getProductStatusMsg(DownloadItem item, int productStatus, int downloadState,
            long fileSize) {
        String statusMsg = "";
        // status #1 line
        if (downloadState == 4
                || downloadState == 2) {
            statusMsg = "Downloaded - " + DownloadUtils.formatFileSizeString(fileSize);
        } else {

            switch (productStatus) {

                case 0:
                    break;

                case 1:
                    statusMsg = "";
                    break;

                case 2:
                    statusMsg = "";
                    break;

                case 3:
                    statusMsg = item == null ? "" : "Downloading...";
                    break;

                case 4:
                    statusMsg = "Downloaded - " + DownloadUtils.formatFileSizeString(fileSize);
                    break;

                case 5:

                    break;
            }
        }

        return statusMsg;
    }

    /**
     * Inflates a row and caches its child views in a ViewHolder stored as the view's tag, so that
     * bindView never searches the view tree.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parentViewGroup) {
        View view = mInflater.inflate(R.layout.my_library_listrow, null);

        ViewHolder holder = new ViewHolder();
        holder.playLayout = (RelativeLayout) view.findViewById(R.id.play_layout);
        holder.libraryItem = (RelativeLayout) view.findViewById(R.id.library_list_item);
        holder.videoName = (TextView) view.findViewById(R.id.movie_name);
        holder.synopsisTextView = (TextView) view.findViewById(R.id.synopsis_textview);
        holder.mLblPurchased = (TextView) view.findViewById(R.id.lbl_purchased);

        holder.episodeName = (TextView) view.findViewById(R.id.episode_name);
        holder.userId = (TextView) view.findViewById(R.id.movie_userid);
        holder.desc1View = (TextView) view.findViewById(R.id.txt_duration);
        holder.desc2View = (TextView) view.findViewById(R.id.txt_purchased);
        holder.moviePoster = (ImageView) view.findViewById(R.id.movie_poster);

        holder.progressBar = (ProgressBar) view.findViewById(R.id.video_download_progress);
        holder.status1View = (TextView) view.findViewById(R.id.product_status1);
        holder.status2View = (TextView) view.findViewById(R.id.product_status2);
        holder.mtxtExpiry = (TextView) view.findViewById(R.id.expiry_status);
        holder.mCommunityRatingBar = (RatingBar) view.findViewById(R.id.community_ratingbar_details);
        holder.mpaaRatingImageView = (ImageView) view.findViewById(R.id.category);
        holder.isHdImageView = (ImageView) view.findViewById(R.id.hd_indicator);
        holder.uvImageView = (ImageView) view.findViewById(R.id.uv_imageview);

        // Kept so the download handler can redraw the whole row.
        holder.view = view;
        holder.parentViewGroup = parentViewGroup;

        view.setTag(holder);
        return view;
    }

    /**
     * Tries the content id first and falls back to the media id; the result may be null if neither
     * is found.
     */
    private ContentDetail getProduct(String productId, String mediaId) {
        MSVDatabaseAccessLayer dal = MSVDatabaseAccessLayer
                .getInstance();

        ContentDetail tempProduct = dal.getProductFromMyLibraryByContentId(productId);
        if (tempProduct == null) {
            tempProduct = dal.getProductFromMyLibraryByMediaId(mediaId);
        }
        return tempProduct;
    }

    /**
     * Unblocks the row clicked just before the dialog opened and rebinds it so it shows its real
     * content.
     */
    @Override
    public void onPinValidationPass() {
        mUnblockedIndex = mClickedItemIndex;
        notifyDataSetChanged();
    }

    /**
     * A failed PIN changes nothing; the row stays blocked.
     */
    @Override
    public void onPinValidationFail() {
    }

    /**
     * Only rows bound after this call use the new mode, so the caller should refresh the list.
     */
    public void setOfflineMode(boolean isOfflineMode) {
        this.isOfflineMode = isOfflineMode;
    }

    /**
     * Called by the HDMI observer, and also directly by launchDetailView when HDMI is connected at
     * playback time.
     */
    @Override
    public void actionOnHdmiPlugged() {
        showHdmiAlertDialog();
    }

    @Override
    public void actionOnHdmiUnplugged() {

    }

    /**
     * Closes any alert already showing so that only one is open. The message comes from the error
     * catalog entry "HDMI_TVOUT_BLOCK" when it has text, and from a string resource otherwise.
     */
    private void showHdmiAlertDialog() {
        if (hdmiAlertDialog != null && hdmiAlertDialog.isShowing()) {
            hdmiAlertDialog.dismiss();
            hdmiAlertDialog = null;
        }

        FiosError errorObject = AppUtils.getErrorObject("HDMI_TVOUT_BLOCK");

        String errorMessage = null;
        if (errorObject != null) {
            errorMessage = errorObject.getErrorMessage();
        }

        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = mContext.getResources().getString(
                    R.string.msg_hdmi_blocked);
        }

        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(mContext);

        builder.setMessage(errorMessage);
        builder.setPositiveButton(mContext.getString(R.string.btn_str_OK),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refers to the field at click time, which by then holds the dialog
                        // created below.
                        hdmiAlertDialog.dismiss();
                    }
                });

        hdmiAlertDialog = builder.create();
        hdmiAlertDialog.show();
    }

    /**
     * Does nothing if no UV popup has been created yet.
     */
    public void dismissUVPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Caches a row's child views. id holds the content id of the current binding, and listener
     * holds the download listener this holder registered.
     */
    static class ViewHolder {
        String id = null;
        RelativeLayout playLayout;
        RelativeLayout libraryItem = null;
        TextView videoName = null;
        TextView episodeName = null;
        TextView userId = null;
        TextView desc1View = null;
        TextView desc2View = null;
        ImageView moviePoster = null;
        ProgressBar progressBar = null;
        TextView status1View = null;
        TextView status2View = null;
        TextView mtxtExpiry = null;
        TextView mLblPurchased = null;

        View view = null;
        ViewGroup parentViewGroup = null;

        DownloadItemListener listener = null;
        RatingBar mCommunityRatingBar;
        ImageView mpaaRatingImageView;
        ImageView isHdImageView;
        ImageView uvImageView;
        TextView synopsisTextView;
    }

    /**
     * Forwards download callbacks to the row's handler. Views are never touched here; each
     * notification only posts message 0.
     */
    private class DownloadItemListener implements DownloadListener {
        private DownloadItemHandler dHandler = null;

        public DownloadItemListener(DownloadItemHandler handler) {
            dHandler = handler;
        }

        @Override
        public void progressNotification(DownloadItem item) {
            int state = item.getStateID();

            // Only states 3, 6 and 2 are logged; every notification is still forwarded.
            if (3 == state || 6 == state || 2 == state) {
                MsvLog.i("FiOS", "progressNotification::" + "state=" + state);
            }
            dHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Redraws one row's progress and status views from its DownloadItem on the thread that created
     * it in bindView.
     */
    class DownloadItemHandler extends Handler {
        private DownloadItem m_item = null;
        private ViewHolder viewHolder = null;
        private final int STATUS_TEXT_ERROR_COLOR = -65536; // Color.RED;

        public DownloadItemHandler(DownloadItem item, ViewHolder viewHolder) {
            m_item = item;
            this.viewHolder = viewHolder;
        }

        @Override
        public void handleMessage(Message msg) {
            // Clears queued refreshes, so a burst of notifications collapses into this single
            // update.
            this.removeMessages(0);

            // Skips the update when the holder has been recycled to show different content.
            if (viewHolder.id != null && viewHolder.id.equals(m_item.getContentId()))
                update();
        }

        /**
         * initEst runs after initStatus and sets the first status line again, so its text replaces
         * what initStatus wrote there.
         */
        public void update() {
            initProgressBar();
            initStatus();
            initIcon();
            initEst();
            viewHolder.view.invalidate();
        }

        /**
         * An error status other than 200, or state 2, hides the bar and the second line.
         * Otherwise, the bar shows the progress and the second line shows the progress text.
         */
        private void initProgressBar() {
            if (m_item == null)
                return;

            if (200 != m_item.getErrorStatus()) {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.status2View.setVisibility(View.GONE);
                viewHolder.status1View.setVisibility(View.VISIBLE);
                return;
            } else if (2 == m_item.getStateID()) {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.status2View.setVisibility(View.GONE);
                viewHolder.status1View.setVisibility(View.VISIBLE);
            } else {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(m_item.getProgress());

                viewHolder.status1View.setVisibility(View.VISIBLE);
                viewHolder.status2View.setVisibility(View.VISIBLE);
                viewHolder.status2View.setText(getLeftStatusStr(m_item));
            }
        }

        /**
         * An error status other than 200 shows a localized error. State 2 with no error reports
         * completion to the media library, on every refresh while in that state.
         */
        private void initStatus() {
            if (m_item == null)
                return;

            if (200 != m_item.getErrorStatus()) {
                viewHolder.status1View.setText(getErrorStatusStr(m_item.getErrorStatus()));
            } else if (2 == m_item.getStateID()) {
                mediaLib.onDownloadComplete();
            }
        }

        private void initIcon() {
            if (m_item == null)
                return;
        }

        private void initEst() {
            if (m_item == null)
                return;

            viewHolder.status1View.setText(getRightStatusStr(m_item));
        }

        /**
         * Example: 5,430,000 ms gives 1 hour, 30 minutes and 30 seconds; 30 is not over 30, so "1
         * hr 30 mins" is used. 45,000 ms gives 0 hours, 0 minutes and 45 seconds, so the
         * less-than-a-minute text is used. 0 gives dashes.
         */
        private String timeToTimeString(long millisecondsRemaining) {
            if (0 == millisecondsRemaining)
                return "Estimate: -- remaining";

            StringBuffer timeString = new StringBuffer(8);
            float f = millisecondsRemaining / 3600000.0f;
            int hours = (int) f;
            int minutesRemaining = (int) ((millisecondsRemaining - hours * 3600000) / 60000);
            int secondsRemaining = (int) ((millisecondsRemaining - hours * 3600000 - minutesRemaining * 60000) / 1000);

            if (0.0f >= f && 0 >= minutesRemaining && 0 >= secondsRemaining) {
                timeString.append("--");
            }

            if (0 == hours && 0 == minutesRemaining && 0 < secondsRemaining) {
                timeString.delete(0, timeString.length());
                timeString.append(mContext.getString(R.string.IDS_DOWNLOAD_LESS_ONE_MIN));
            }

            if (hours > 0) {
                if (1 == hours)
                    timeString.append(hours + " " + mContext.getString(R.string.IDS_DOWNLOAD_HR)
                            + " ");
                else
                    timeString.append(hours + " " + mContext.getString(R.string.IDS_DOWNLOAD_HRS)
                            + " ");
            }

            if (minutesRemaining > 0) {
                // Rounds the minutes up when more than 30 seconds remain. Example: 95,000 ms is 1
                // minute 35 seconds, shown as 2 minutes.
                if (30 < secondsRemaining)
                    minutesRemaining++;

                if (1 == minutesRemaining)
                    timeString.append(minutesRemaining + " "
                            + mContext.getString(R.string.IDS_DOWNLOAD_MIN));
                else
                    timeString.append(minutesRemaining + " "
                            + mContext.getString(R.string.IDS_DOWNLOAD_MINS));
            }

            return "Estimate: " + timeString.toString() + " remaining";
        }

        /**
         * States 4 through 8 show the progress number followed by a resource suffix; any other
         * state returns null, which leaves the text view empty.
         */
        private String getLeftStatusStr(DownloadItem m_Data) {
            if (m_Data == null)
                return null;

            String str = null;
            switch (m_Data.getStateID()) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    str = m_Data.getProgress()
                            + mContext.getString(R.string.IDS_DOWNLOAD_PROGRESS);
                    break;
                default:
                    break;
            }
            return str;
        }

        /**
         * State 5 shows paused if any progress exists and start otherwise. State 6 shows paused
         * with error status 200 and retry otherwise. State 7 shows requesting, and state 8 shows
         * the time estimate. Other states give null.
         */
        private String getRightStatusStr(DownloadItem m_Data) {
            if (m_Data == null)
                return null;

            String str = null;
            switch (m_Data.getStateID()) {
                case 5:
                    str = m_Data.getProgress() > 0 ? mContext
                            .getString(R.string.IDS_DOWNLOAD_PAUSED) : mContext
                            .getString(R.string.IDS_DOWNLOAD_START);
                    break;
                case 6:
                    switch (m_Data.getErrorStatus()) {
                        case 200:
                            str = mContext.getString(R.string.IDS_DOWNLOAD_PAUSED);
                            break;
                        default:
                            str = mContext.getString(R.string.IDS_DOWNLOAD_RETRY);
                            break;
                    }
                    break;
                case 7:
                    str = mContext.getString(R.string.IDS_REQUESTING_DOWNLOAD);
                    break;
                case 8:
                    str = timeToTimeString(m_Data.getEstDownloadTime());
                    break;
                default:
                    break;
            }
            return str;
        }

        /**
         * Maps download error codes 201 to 220 to messages. Several codes share a message, such as
         * 202 and 208, or 203, 204 and 207; unknown codes give null.
         */
        private String getErrorStatusStr(int errStr) {
            String str = null;
            switch (errStr) {
                case 201:
                    str = mContext.getString(R.string.IDS_ERROR_NO_STORAGE_SPACE_SHORT);
                    break;
                case 202:
                case 208:
                    str = mContext.getString(R.string.IDS_ERROR_CONNECTING_SERVER);
                    break;
                case 203:
                case 204:
                case 207:
                    str = mContext.getString(R.string.IDS_ERROR_SAVING_FILE);
                    break;
                case 205:
                    str = mContext.getString(R.string.IDS_ERROR_NETWORK_NOT_AVAILABLE);
                    break;
                case 206:
                    str = mContext.getString(R.string.IDS_ERROR_GETTING_FILE);
                    break;
                case 210:
                    str = mContext.getString(R.string.IDS_ERROR_FILE_NOT_FOUND);
                    break;
                case 211:
                    str = mContext.getString(R.string.IDS_ERROR_GET_DRM_FAILED);
                    break;
                case 212:
                    str = mContext.getString(R.string.IDS_ERROR_DEVICE_NOT_REGISTERED);
                    break;
                case 214:
                    str = mContext.getString(R.string.IDS_ERROR_NO_SDCARD_INSTALLED);
                    break;
                case 215:
                    str = mContext.getString(R.string.IDS_ERROR_SERVER_RESPONSE);
                    break;
                case 216:
                    str = mContext.getString(R.string.IDS_ERROR_NETWORK_ROAMING);
                    break;
                case 217:
                    str = mContext.getString(R.string.IDS_ERROR_SSO_LOGIN_REQUIRED);
                    break;
                case 209:
                case 213:
                    str = mContext.getString(R.string.IDS_ERROR_DOWNLOAD_TERMINATED);
                    break;
                case 218:
                    str = mContext.getString(R.string.IDS_ERROR_DOWNLOAD_BLACKOUT);
                    break;
                case 219:
                    str = mContext.getString(R.string.IDS_ERROR_DOWNLOAD_BLACKOUT);
                    break;
                case 220:
                    str = mContext.getString(R.string.IDS_ERROR_USER_NOT_SUBSCRIBER);
                    break;
                default:
                    break;
            }
            return str;
        }
    }
}
