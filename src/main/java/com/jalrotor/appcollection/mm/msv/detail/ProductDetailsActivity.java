package com.jalrotor.appcollection.mm.msv.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetAssetDetailsByTypePIDPAIDJson;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.ads.MovieAdItem;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.activity.MenuActionsBaseActivity;
import com.jalrotor.appcollection.ui.activity.ParentalControlDialog;
import com.jalrotor.appcollection.ui.activity.ParentalControlPinContainerActivity;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.models.ContentDetail;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Base of the on demand details screens (movie and TV episode). It loads the product (from the
 * carousel item in the intent, else from the asset details service, else from the local database),
 * fills the common header and the action buttons, and drives rent, buy, bookmark, watch, download,
 * cancel, delete and retry through ProductDetailsController. Subclasses set their own layout,
 * which is placed under the common header, and fill their own metadata in onPostresume.
 */
public abstract class ProductDetailsActivity extends MenuActionsBaseActivity implements CommandListener {

	private static final String CLASSTAG = "ProductDetailsActivity";
	private static final String CURRENT_TAB_KEY = "current selected tab";

	/**
	 * Passed to the controller's rent action: whether the user still has the free first rental.
	 */
	public enum UserType {
		FIRST_TIME_RENT_FREE, REGULAR
	}

	public ContentDetail product;
	protected ProductDetailsController activityController;
	protected ControllerCallbacks cCallback;
	protected int mCurrentSelectedScrollableTab = 0;
	protected ParentalControlPinDialog dialog;
	protected View contentLayout;
	protected TextView mProgmTitle;
	protected String mEpisodeTitle;

	private List<MovieAdItem> mRecommednedProductList;

	private View mProgressBar;
	private TextView mErrorTextView;
	private ImageView mPoster;
	private TextView mDescription;
	private TextView mExpiryInfo;
	private Button mWatchButton;
	private Button mPlayButton;
	private Button mDownloadButton;
	private Button mRentButton;
	private Button mBuyButton;
	private Button mBookmarkButton;
	private Button mCancelButton;
	private Button mRetryButton;
	private Button mDeleteButton;
	private Button mRenewButton;

	/** Whether the consume waiting for sign-in is a stream (true) or a download (false). */
	private boolean mIsStreaming;
	/** Set while a retry waits for sign-in, so only a retry request acts on its broadcast. */
	private boolean mRetryPending;
	private AlertUtil mAlertUtil = new AlertUtil();

	/**
	 * Sets the screen's layout through setContentView(int).
	 */
	protected abstract void setContentView();

	/**
	 * @return true for an episode of a TV show, false for a movie
	 */
	protected abstract boolean isTvShow();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCurrentSelectedScrollableTab = savedInstanceState.getInt(CURRENT_TAB_KEY);
		}
		mEpisodeTitle = getIntent().getStringExtra("episode_title");
		setContentView();
		initialize();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelvatix.msv.getmoviedetails_error");
		filter.addAction("com.pelvatix.msv.bookmark_error");
		filter.addAction("com.pelvatix.msv.showHeaderProgress");
		filter.addAction("com.pelvatix.msv.hideHeaderProgress");
		filter.addAction("com.pelvatix.msv.moviedetails_updatebookmarks_success");
		filter.addAction("com.pelvatix.msv.productalreadypurchased");
		filter.addAction("com.pelvatix.msv.loginsuccessforconsume");
		filter.addAction("com.pelvatix.msv.loginsuccessforconsumesubs");
		filter.addAction("com.pelvatix.msv.loginsuccessforretry");
		filter.addAction("com.pelvatix.msv.update_my_library");
		filter.addAction("CLOSEPRODUCTDETAILSACTIVITY");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(mDetailsReceiver, filter, RECEIVER_NOT_EXPORTED);
		else registerReceiver(mDetailsReceiver, filter);

		loadProduct();
	}

	/**
	 * Wraps the subclass layout in the common details frame: header, action buttons and the
	 * content container that receives the subclass layout.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.product_details_frame);
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.product_details_container), true);
	}

	/**
	 * Binds the common views; subclasses bind theirs after calling super and then create the
	 * controller.
	 */
	protected void initialize() {
		initScreen();
	}

	protected void initScreen() {
		Toolbar toolbar = findViewById(R.id.toolbar_id);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		contentLayout = findViewById(R.id.pd_content_layout);
		mProgressBar = findViewById(R.id.pd_progress);
		mErrorTextView = findViewById(R.id.pd_error_text);
		mPoster = findViewById(R.id.pd_poster);
		mProgmTitle = findViewById(R.id.pd_program_title);
		mDescription = findViewById(R.id.pd_description);
		mExpiryInfo = findViewById(R.id.pd_expiry_info);
		mWatchButton = bindButton(R.id.pd_btn_watch);
		mPlayButton = bindButton(R.id.pd_btn_play);
		mDownloadButton = bindButton(R.id.pd_btn_download);
		mRentButton = bindButton(R.id.pd_btn_rent);
		mBuyButton = bindButton(R.id.pd_btn_buy);
		mBookmarkButton = bindButton(R.id.pd_btn_bookmark);
		mCancelButton = bindButton(R.id.pd_btn_cancel);
		mRetryButton = bindButton(R.id.pd_btn_retry);
		mDeleteButton = bindButton(R.id.pd_btn_delete);
		mRenewButton = bindButton(R.id.pd_btn_renew);
	}

	private Button bindButton(int id) {
		Button button = findViewById(id);
		button.setOnClickListener(mButtonClickListener);
		return button;
	}

	/**
	 * A carousel item in the intent is shown at once; otherwise the details are fetched by the
	 * ids of the intent.
	 */
	private void loadProduct() {
		if (activityController == null || activityController.getDataManager() == null || isFinishing()) {
			return;
		}
		ProductDetailsData data = activityController.getDataManager();
		if (data.getCurrentProduct() != null) {
			showProduct(data.getCurrentProduct());
			return;
		}
		contentLayout.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		new GetAssetDetailsByTypePIDPAIDJson(null, null, data.getPid(), data.getPaid(), isTvShow() ? "TVS" : "MOV",
				null, null, ApiConfig.getUrlForDetails(this, ApiConfig.GET_ASSET_DETAILS), this,
				data.getContentId(), getIntent().getStringExtra("brnd")).execute();
	}

	@Override
	public void onCommandSuccess(Command command) {
		if (command instanceof GetAssetDetailsByTypePIDPAIDJson && !isFinishing()) {
			ContentDetail fetched = ((GetAssetDetailsByTypePIDPAIDJson) command).getLibraryProduct();
			// A title in the library carries its rental or purchase and licence state.
			ContentDetail owned = fetched == null ? null
					: MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByContentId(fetched.getId());
			showProduct(owned != null ? withDetails(owned, fetched) : fetched);
		}
	}

	@Override
	public void onCommandError(Command command, Exception exception) {
		if (command instanceof GetAssetDetailsByTypePIDPAIDJson && !isFinishing()) {
			MsvLog.e(CLASSTAG, "details fetch failed", exception);
			ContentDetail stored = activityController.getProductfromDBInErrorCase();
			if (stored != null) {
				showProduct(stored);
			} else {
				mProgressBar.setVisibility(View.GONE);
				mErrorTextView.setVisibility(View.VISIBLE);
				mErrorTextView.setText(CommonUtils.getErrorMessage(this, exception));
			}
		}
	}

	private void showProduct(ContentDetail detail) {
		mProgressBar.setVisibility(View.GONE);
		if (detail == null) {
			mErrorTextView.setVisibility(View.VISIBLE);
			mErrorTextView.setText(R.string.pd_details_unavailable);
			return;
		}
		detail.setInWatchList(MSVDatabaseAccessLayer.getInstance().isContentIdPresentInMyBookmarkTable(detail.getId()));
		activityController.getDataManager().setCurrentProduct(detail);
		activityController.processProductData(detail);
		product = detail;
		contentLayout.setVisibility(View.VISIBLE);
		refreshUI();
		onPostresume();
	}

	/**
	 * Fills the common header and shows the actions that the product's state allows.
	 */
	protected void refreshUI() {
		mProgmTitle.setText(product.getTitle());
		String description = product.getDescription();
		mDescription.setText(TextUtils.isEmpty(description) ? getString(R.string.no_description_available) : description);
		loadPoster();

		int status = product.getProductStatus();
		String expiry = status == 0 ? null
				: activityController.getExpiryInfo(product.getPurchaseType() == 2, product.isSubscriptionItem());
		if (TextUtils.isEmpty(expiry)) {
			mExpiryInfo.setVisibility(View.GONE);
		} else {
			mExpiryInfo.setVisibility(View.VISIBLE);
			mExpiryInfo.setText(Html.fromHtml(expiry));
		}

		boolean canRent = !TextUtils.isEmpty(product.getRentSDProductID()) || !TextUtils.isEmpty(product.getRentHDProductID());
		boolean canBuy = !TextUtils.isEmpty(product.getPurchaseSDProductId()) || !TextUtils.isEmpty(product.getPurchaseHDProductId());
		int downloadState = product.getDownloadState();
		// 0 not owned, 1 expired or not playable, 2 owned, 3 downloading, 4 downloaded
		setShown(mRentButton, (status == 0 || status == 1) && canRent && !product.isSubscriptionItem());
		setShown(mBuyButton, (status == 0 || status == 1) && canBuy && !product.isSubscriptionItem());
		setShown(mRenewButton, status == 1 && product.isAssetOnFS());
		setShown(mWatchButton, status == 2 || (status == 0 && product.isSubscriptionItem()));
		setShown(mDownloadButton, status == 2 || (status == 0 && product.isSubscriptionItem()));
		setShown(mCancelButton, status == 3);
		setShown(mRetryButton, status == 3 && (downloadState == 1 || downloadState == 6));
		setShown(mPlayButton, status == 4);
		setShown(mDeleteButton, status == 4 || (status == 1 && product.isAssetOnFS()));
		mBookmarkButton.setText(product.isInWatchList() ? R.string.asset_remove_bookmark : R.string.asset_bookmark);
	}

	private void setShown(View view, boolean shown) {
		view.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	private void loadPoster() {
		String url = product.getPosterUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!url.contains("http")) {
			url = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "IMAGE_LIB_BASE_URL") + url;
		}
		final String posterUrl = url;
		Picasso.with(mPoster.getContext()).load(posterUrl).error(R.drawable.detail_placeholder)
				.placeholder(R.drawable.detail_placeholder).into(mPoster, new com.squareup.picasso.Callback() {
					@Override
					public void onError() {
						MsvLog.e(CLASSTAG, new ImageLoadProblem(posterUrl));
					}

					@Override
					public void onSuccess() {
					}
				});
	}

	private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (product == null) {
				return;
			}
			int id = v.getId();
			if (id == R.id.pd_btn_rent) {
				activityController.onClick_Rent(Blackboard.getInstance().isFirstTimeRentFree() ? UserType.FIRST_TIME_RENT_FREE : UserType.REGULAR);
			} else if (id == R.id.pd_btn_buy) {
				activityController.onClick_Purchase();
			} else if (id == R.id.pd_btn_bookmark) {
				activityController.onClick_Bookmark(!product.isInWatchList());
			} else if (id == R.id.pd_btn_watch || id == R.id.pd_btn_download) {
				mIsStreaming = id == R.id.pd_btn_watch;
				if (product.isSubscriptionItem()) {
					activityController.authenticateForCosumeSubscriptionAsset();
				} else {
					activityController.authenticateForCosume();
				}
			} else if (id == R.id.pd_btn_play) {
				activityController.invokeMediaPlayer();
			} else if (id == R.id.pd_btn_cancel) {
				activityController.onClick_Cancel();
			} else if (id == R.id.pd_btn_retry) {
				mRetryPending = true;
				activityController.getDataManager().authenticateForRetry();
			} else if (id == R.id.pd_btn_delete) {
				activityController.onClick_Delete();
			} else if (id == R.id.pd_btn_renew) {
				activityController.onClick_Renew();
			}
		}
	};

	/**
	 * Re-reads the product's state (library row, download queue, file and licence) and redraws.
	 */
	private void reloadProductState() {
		if (product == null) {
			return;
		}
		ContentDetail owned = MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByContentId(product.getId());
		if (owned != null) {
			owned.setInWatchList(product.isInWatchList());
			product = withDetails(owned, product);
			activityController.getDataManager().setCurrentProduct(owned);
		}
		activityController.processProductData(product);
		refreshUI();
	}

	/**
	 * The library row keeps the title's state only; the screen's fields come from the details.
	 */
	private static ContentDetail withDetails(ContentDetail owned, ContentDetail details) {
		owned.setDescription(details.getDescription());
		owned.setDirector(details.getDirector());
		owned.setGenres(details.getGenres());
		owned.setOriginalReleaseDate(details.getOriginalReleaseDate());
		return owned;
	}

	private final BroadcastReceiver mDetailsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.pelvatix.msv.getmoviedetails_error".equals(action) || "com.pelvatix.msv.bookmark_error".equals(action)) {
				mProgressBar.setVisibility(View.GONE);
				FiOSDialogFragment.dismissProgressDialog(2);
				String message = intent.getStringExtra("BROADCAST_ERROR_MESSAGE");
				if (message != null) {
					mAlertUtil.showAlert(message, intent.getStringExtra("BROADCAST_ERROR_TITLE"), ProductDetailsActivity.this);
				} else {
					mAlertUtil.showMSVAlert(intent.getIntExtra("BROADCAST_ERROR_CODE", 0), ProductDetailsActivity.this);
				}
			} else if ("com.pelvatix.msv.showHeaderProgress".equals(action)) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else if ("com.pelvatix.msv.hideHeaderProgress".equals(action)) {
				mProgressBar.setVisibility(View.GONE);
			} else if ("com.pelvatix.msv.moviedetails_updatebookmarks_success".equals(action)) {
				mProgressBar.setVisibility(View.GONE);
				if (product != null) {
					product.setInWatchList(MSVDatabaseAccessLayer.getInstance().isContentIdPresentInMyBookmarkTable(product.getId()));
					refreshUI();
				}
			} else if ("com.pelvatix.msv.productalreadypurchased".equals(action)) {
				mProgressBar.setVisibility(View.GONE);
				mAlertUtil.showMSVAlertHex(AlertUtil.ERROR_ALREADY_PURCHASED, ProductDetailsActivity.this);
			} else if ("com.pelvatix.msv.loginsuccessforconsume".equals(action)) {
				activityController.onClick_Consume(mIsStreaming);
			} else if ("com.pelvatix.msv.loginsuccessforconsumesubs".equals(action)) {
				activityController.onClick_SubscriptionConsume(mIsStreaming);
			} else if ("com.pelvatix.msv.loginsuccessforretry".equals(action)) {
				if (mRetryPending) {
					mRetryPending = false;
					activityController.onClick_Retry();
				}
			} else if ("com.pelvatix.msv.update_my_library".equals(action)) {
				mProgressBar.setVisibility(View.GONE);
				FiOSDialogFragment.dismissProgressDialog(2);
				reloadProductState();
			} else if ("CLOSEPRODUCTDETAILSACTIVITY".equals(action)) {
				if (intent.getBooleanExtra("FINISH", false)) {
					finish();
				}
			}
		}
	};

	/**
	 * Called once the product is shown and on every resume; subclasses fill their metadata here.
	 */
	protected void onPostresume() {
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		onPostresume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activityController != null && activityController.getDataManager() != null) {
			activityController.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CURRENT_TAB_KEY, mCurrentSelectedScrollableTab);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mDetailsReceiver);
		DownloadJsonTask.stopTaskByCommandName(GetAssetDetailsByTypePIDPAIDJson.class.getSimpleName());
		if (activityController != null && activityController.getDataManager() != null) {
			activityController.cleanUp();
		}
		super.onDestroy();
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	public List<MovieAdItem> getmRecommednedProductList() {
		return mRecommednedProductList;
	}

	public void setmRecommednedProductList(List<MovieAdItem> recommednedProductList) {
		mRecommednedProductList = recommednedProductList;
	}

	public void cleanUpResources() {
		product = null;
	}

	public void airplaneModeEnabled() {
		CommonUtils.displayNetworkMsgNotExit(this);
	}

	public void airplaneModeDisabled() {
	}

	public void handleParentalControlClick() {
		if (dialog == null) {
			dialog = new ParentalControlPinDialog(this, controlPinResponseListener, false);
		}
		dialog.showDialog(2);
	}

	private final ParentalControlPinResponseListener controlPinResponseListener = new ParentalControlPinResponseListener() {

		@Override
		public void onPinValidationPass() {
			dialog = null;
			// Large tablets open the parental settings as a dialog activity, others full screen;
			// both report back with request code 10.
			Class<?> settings = AppUtils.isTabletDevice(ProductDetailsActivity.this) && !AppUtils.isSevenInchTablet(ProductDetailsActivity.this)
					? ParentalControlDialog.class : ParentalControlPinContainerActivity.class;
			Intent intent = new Intent(ProductDetailsActivity.this, settings);
			FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
			if (prefManager != null) {
				intent.putExtra("parental control value", prefManager.getParentalControlRating());
			}
			startActivityForResult(intent, 10);
		}

		@Override
		public void onPinValidationFail() {
			dialog = null;
		}
	};

	private void showChoice(String sdLabel, String hdLabel, final Runnable onSD, final Runnable onHD) {
		new FiOSAlertDialog.Builder(this)
				.setItems(new CharSequence[] { sdLabel, hdLabel }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (which == 0) {
							onSD.run();
						} else {
							onHD.run();
						}
					}
				}).create().show();
	}

	private void showConfirmation(String message, final Runnable onConfirm) {
		new FiOSAlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(getString(R.string.btn_str_OK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						onConfirm.run();
					}
				})
				.setNegativeButton(getString(R.string.pd_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).create().show();
	}

	/**
	 * The details screen's answers to the controller and the media library.
	 */
	protected class ControllerCallbacks implements UICallbackListener {

		@Override
		public void showAlert(String szMessage) {
			mAlertUtil.showAlert(szMessage, ProductDetailsActivity.this);
		}

		@Override
		public void showAlert(int message) {
			mAlertUtil.showMSVAlert(message, ProductDetailsActivity.this);
		}

		@Override
		public void showAlert(String title, String message) {
			mAlertUtil.showAlert(title, message, ProductDetailsActivity.this);
		}

		@Override
		public void showAlert(String title, String message, int reason) {
			mAlertUtil.showAlert(title, message, ProductDetailsActivity.this);
		}

		@Override
		public void showAlertHex(String hexErrorCode) {
			mAlertUtil.showMSVAlertHex(hexErrorCode, ProductDetailsActivity.this);
		}

		@Override
		public void DownloadComplete() {
			reloadProductState();
		}

		@Override
		public void showToast(String strMessage, int duration) {
			Toast.makeText(ProductDetailsActivity.this, strMessage, duration).show();
		}

		@Override
		public void showProgress(String message) {
			CommonUtils.showFiOSProgressDialog(2, message, null, true, true, false, 0, null, ProductDetailsActivity.this);
		}

		@Override
		public void hideProgress() {
			FiOSDialogFragment.dismissProgressDialog(2);
		}

		@Override
		public void showPurchaseOptionsDialog() {
			// With only one of SD and HD on offer the controller has already chosen the target.
			if (TextUtils.isEmpty(product.getPurchaseSDProductId())) {
				activityController.onPurchase_HDSelection();
			} else if (TextUtils.isEmpty(product.getPurchaseHDProductId())) {
				activityController.onPurcahse_SDSelection();
			} else {
				showChoice(getString(R.string.pd_sd_option, product.getPurchaseSDPrice()),
						getString(R.string.pd_hd_option, product.getPurchaseHDPrice()),
						new Runnable() {
							public void run() {
								activityController.onPurcahse_SDSelection();
							}
						}, new Runnable() {
							public void run() {
								activityController.onPurchase_HDSelection();
							}
						});
			}
		}

		@Override
		public void showRentOptionsDialog() {
			if (TextUtils.isEmpty(product.getRentSDProductID())) {
				activityController.onRent_HDSelection();
			} else if (TextUtils.isEmpty(product.getRentHDProductID())) {
				activityController.onRent_SDSelection();
			} else {
				showChoice(getString(R.string.pd_sd_option, product.getRentSDPrice()),
						getString(R.string.pd_hd_option, product.getRentHDPrice()),
						new Runnable() {
							public void run() {
								activityController.onRent_SDSelection();
							}
						}, new Runnable() {
							public void run() {
								activityController.onRent_HDSelection();
							}
						});
			}
		}

		@Override
		public void showHDAlert(boolean isIphone, boolean isBookmarks) {
			mAlertUtil.showAlert(getString(R.string.pd_hd_alert), ProductDetailsActivity.this);
		}

		@Override
		public void showBlackoutConfirmation(final boolean bIsRentMode, final boolean bIsHDProduct) {
			showConfirmation(getString(R.string.pd_blackout_confirm, product.getBlackOutStartDate()), new Runnable() {
				public void run() {
					showPurchaseConfirmation(bIsRentMode, bIsHDProduct);
				}
			});
		}

		@Override
		public void showPurchaseConfirmation(final boolean bIsRentMode, boolean bIsHdProduct) {
			String price;
			if (bIsRentMode) {
				price = bIsHdProduct ? product.getRentHDPrice() : product.getRentSDPrice();
			} else {
				price = bIsHdProduct ? product.getPurchaseHDPrice() : product.getPurchaseSDPrice();
			}
			showConfirmation(getString(bIsRentMode ? R.string.pd_rent_confirm : R.string.pd_buy_confirm, product.getTitle(), price),
					new Runnable() {
						public void run() {
							if (bIsRentMode) {
								activityController.rentProduct();
							} else {
								activityController.purchaseProduct();
							}
						}
					});
		}

		@Override
		public void showDeleteDownloadDialog() {
			showConfirmation(getString(R.string.pd_delete_download_confirm), new Runnable() {
				public void run() {
					activityController.invokeDelete();
					reloadProductState();
				}
			});
		}

		@Override
		public void showCancelDownloadDialog() {
			showConfirmation(getString(R.string.pd_cancel_download_confirm), new Runnable() {
				public void run() {
					activityController.invokeCancel();
					reloadProductState();
				}
			});
		}

		@Override
		public void launchEulaAndClose() {
			CommonUtils.relaunchApp(ProductDetailsActivity.this, false);
			finish();
		}

		@Override
		public void launchPreview(String url) {
			startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
		}

		@Override
		public void RefreshUI() {
			reloadProductState();
		}

		@Override
		public void DownloadItemQueued() {
			reloadProductState();
		}

		@Override
		public void showNoStarzSubscriptionAlert() {
			mAlertUtil.showAlert(getString(R.string.pd_no_subscription), ProductDetailsActivity.this);
		}

		@Override
		public void updatePurchaseButton() {
			refreshUI();
		}
	}
}
