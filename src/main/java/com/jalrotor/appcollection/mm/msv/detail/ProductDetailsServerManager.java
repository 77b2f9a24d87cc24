package com.jalrotor.appcollection.mm.msv.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.msv.data.BookmarkXmlHandler;
import com.jalrotor.appcollection.mm.msv.data.PurchaseProductXMLHandler;
import com.jalrotor.appcollection.mm.msv.data.SetUserRatingHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.mm.userrating.UserRatingManager;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.FiOSAsyncTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.SSOWebUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.models.ContentDetail;

import java.util.concurrent.FutureTask;

/**
 * Drives server-side actions for one product's detail screen: watch-list add and remove, user
 * rating, purchase and rent. Each action runs as a background task, and its result comes back to a
 * Handler that broadcasts the outcome to the UI. Actions that need a signed-in user pass through
 * authenticateAndProcessRequest first, and the chosen action runs only once login reports success.
 */
public class ProductDetailsServerManager implements CommandListener {

    /** Store a reference to the current product. */
    private ContentDetail product;

    /** Store a reference to the current transaction ID. */
    private static String currentTransactionId;

    /** Constants specific to this class. */
    private static final String mCLASSTAG = "MovieDetailsServerHandlers";

    /** i/p data needed from parent */
    private Context context;

    private float m_ratingToBeSet;
    private boolean m_bUpdateUserRating = false;
    private Object getRatingTaskKey = null;
    private Object setRatingTaskKey = null;

    /** Task object to perform asynchronous processing to add a movie to watch-list. */
    private AddWatchlistTask mAddWatchlistTask = null;
    /** Task object to perform asynchronous processing to rate a movie. */
    private SetUserRatingTask mSetUserratingTask = null;
    /** Task object to perform asynchronous processing to remove a movie from watch-list. */
    private RemoveWatchlistTask mRemoveWatchlistTask = null;
    /** Task object to perform asynchronous processing to purchase a movie. */
    public PurchaseTask mPurchaseTask = null;
    /** Task object to perform asynchronous processing to rent a movie. */
    private RentTask mRentTask = null;
    /* Future task. */
    private FutureTask<Object> mTask = null;

    Context getActivityContext() {
        return context;
    }


    private int currentRequestId;

    static final int EVT_RENT_ITEM = 17;

    static final int EVT_ADD_TO_WATCHLIST = 274;
    static final int EVT_REMOVE_FROM_WATCHLIST = 275;
    static final int EVT_USER_RATING = 276;
    static final int EVT_PURCHASE_ITEM = 277;
    static final int EVT_CONSUME_AUTH = 278;
    static final int EVT_RETRY_AUTH = 279;
    static final int EVT_CONSUME_SUBS_AUTH = 281;

    /** REST API interface related data structures. */
    private UserRatingManager m_userRatingMgr = null;
    private BookmarkXmlHandler addWatchlistXmlHandler = null;
    private BookmarkXmlHandler removeWatchlistTaskXmlHandler = null;
    private PurchaseProductXMLHandler purchaseXmlHandler = null;
    private PurchaseProductXMLHandler rentXmlHandler = null;
    private SetUserRatingHandler setUserRatingHandler = null;

    /** Interface to update database events. */
    interface DbUpdateEvents {
        /** Movie refresh success. */
        void onMovieRefreshSuccess(ContentDetail product);
        /** TV episode refresh success. */
        void onTvEpisodeRefreshSuccess(ContentDetail product);
        /** Poster download success. */
        void onPosterSuccess(byte[] poster);
        /** User rating updated. */
        void onUserRatingSuccess(float rating);
        /** Add bookmarks success. */
        void onAddBookmarksSuccess();
        /** Remove bookmarks success. */
        void onRemoveBookmarksSuccess();
        /** Purchase product success. */
        void onPurchaseSuccess(String mediaId,String transId);
        /** Rent product success. */
        void onRentSuccess(String mediaId,String transId);

    }

    /** Environment data. */
    private FiOSEnvironment environment;
    /** Interface to update database events. */
    private DbUpdateEvents dbAction;

    /**
     * Constructors.
     *
     * @param c              Activity context
     */
    ProductDetailsServerManager(Context c,DbUpdateEvents action) {
        // The Handler fields are created with the no-argument Handler constructor, which binds to
        // the constructing thread's Looper. This object must therefore be built on a thread that
        // has a Looper, typically the main thread.
        context = c;
        dbAction = action;
        environment = FiosTVApplication.GetMsvAppData().getEnv();
        // The rating manager is fetched once per instance from the given context.
        m_userRatingMgr = UserRatingManager.getInstance(c);

    }

    /**
     * Sets the current product.
     * @param product
     */
    public void setProduct(ContentDetail product) {
        this.product = product;
    }

    /******************* Handlers for Add to Watch-List **********************************/

    /**
     * Method to add the product/movie to the watch-list by server side interactions.
     * Adding a movie to the watch-list involves interacting with the back-end REST server.
     * These interactions are spawned to background, and so would not block the user-interactions.
     */
    void addToBookmarksInServer(String mId) {
            // 1383 is the progress message id for adding to the watch-list. Remove uses 1384, and
            // rating uses 1385.
            sendBroadcastProgressEvent("com.pelvatix.msv.showHeaderProgress", 1383);
            String ep = environment.getUrlAccountMgrSrv();
            String data = UrlComposer.getPostData(3, new String[]{mId});
            MsvLog.v(mCLASSTAG, "addToBookmarksInServer() :: url = " + ep);
            MsvLog.v(mCLASSTAG, "addToBookmarksInServer() :: postData = " + data);
            executeAddWatchlistTask(ep, data);
    }

    /**
     * Cancelling first keeps only one add task in flight. This matters because the shared parser
     * field would otherwise be overwritten by two tasks.
     */
    private void executeAddWatchlistTask(String ep, String data) {
        cancelAddWatchlistTask();
        mAddWatchlistTask = new AddWatchlistTask();
        mAddWatchlistTask.execute(ep, data);
    }

    private void cancelAddWatchlistTask() {
        if (null == mAddWatchlistTask)
            return;
        mAddWatchlistTask.cancel(true);
    }

    private class AddWatchlistTask extends FiOSAsyncTask {

        @Override
        public void onTaskPreExecute() {
            // do nothing
        }

        @Override
        public Message doTaskInBackground(String... params) {
            addWatchlistXmlHandler = new BookmarkXmlHandler();

            Message msg = FiosWebUtils.sendHttpPostRequest(params[0], params[1],
                    1, addWatchlistXmlHandler,false,false);

            try {
                if (msg.obj instanceof FiOSServiceException) {
                    return msg;
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }

            return msg;
        }

        @Override
        public void onTaskPostExecute(Message msg) {
            addToListHandler.sendMessage(msg);
        }
    }

    /**
     * <p>
     * Handler instance to handle the response from back-end REST server for "Add to Watch-List"
     * operation.
     * </p>
     * Potential outputs from the back-end REST server could be (but not limited to):
     * <ul>
     * <li>Exception during XML parsing.</li>
     * <li>Failure to add item to watch-list.</li>
     * <li>Success in adding item to watch-list.</li>
     * <li>Update UI on success/failure.</li>
     * </ul>
     */
    private Handler addToListHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 200) {
                // parse the Output stream to retrieve the response from the back-end REST server.
                try {
                    // A result code of 0 means the server accepted the request. Any other code is
                    // mapped to a message and title through AppUtils.getErrorObject.
                    if (0 == addWatchlistXmlHandler.getResultCode()) {

                        dbAction.onAddBookmarksSuccess();
                        // update the linear ContentDetail watch-list flag by broadcasting a message.
                        sendBroadcastEvent("com.pelvatix.msv.moviedetails_updatebookmarks_success");
                        // Analytics are logged even when product is null; only TrackingHelper is
                        // guarded.
                        HydraAnalytics.getInstance().logFlexViewBookmark(product);
                        if(product != null){
                            TrackingHelper.trackBookmarkEvent(product, null);
                        }
                    } else {

                        String errorMsg = handleTranscErrorMessage(addWatchlistXmlHandler.getResultCode());
                        sendBroadcastErrorEvent("com.pelvatix.msv.bookmark_error", errorMsg,
                                handleTranscErrorTitle(addWatchlistXmlHandler.getResultCode()), false);
                        if(product != null){
                            TrackingHelper.trackBookmarkEvent(product, addWatchlistXmlHandler.getResultCode() + ":"+errorMsg);
                            HydraAnalytics.getInstance().logFlexViewBookmarkError(product, String.valueOf(addWatchlistXmlHandler.getResultCode()));
                        }

                    }
                } catch (Exception e) {
                    MsvLog.e("addToListHandler", "Parsing Failed", e);
                }
            } else {
                processBookmarkHandlerErrors(msg.arg1);
            }
        }
    };

    /******************* Handlers for Set User Rating **********************************/

    private class SetUserRatingTask extends FiOSAsyncTask {

        @Override
        public void onTaskPreExecute() {
            // do nothing
        }

        @Override
        public Message doTaskInBackground(String... params) {
            // The parser field is replaced on each run. The Handler reads this same field on the
            // UI thread after onTaskPostExecute, so a newer task can swap it before an older
            // result is handled.
            setUserRatingHandler = new SetUserRatingHandler();
            Message msg = FiosWebUtils.sendHttpPostRequest(params[0], params[1],
                    1, setUserRatingHandler,false,false);

            try {
                if (msg.obj instanceof FiOSServiceException) {
                    return msg;
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }

            return msg;
        }

        @Override
        public void onTaskPostExecute(Message msg) {
            // Hands the message to the main-thread Handler. Both the HTTP status in arg1 and any
            // exception in msg.obj travel with it.
            updateAverageRatingHandler.sendMessage(msg);
        }
    }

    /**
     * Method to communicate with the back-end REST server to rate the current ContentDetail as specified by
     * the user.
     *
     * @param contentId
     * Identifier of the content to rate.
     * @param ratingValue
     * Rating to set.
     */
    void reflectUserRatingInServer(String contentId, Float ratingValue) {
        sendBroadcastProgressEvent("com.pelvatix.msv.showHeaderProgress", 1385);
        String params[] = new String[2];
        params[0] = contentId;
        params[1] = Float.toString(ratingValue);
        String ep = FiosTVApplication.GetMsvAppData().getEnv().getUrlAuthCatalogSrv();
        String data = UrlComposer.getPostData(18, params);
        // The return value is unused. The call remains before the request is sent.
        FiosTVApplication.GetMsvAppData().getSSOCookie();
        // execute the http task.
        executeSetUserRatingTask(ep, data);
    }

    /**
     * Cancels any previous rating task so that only the latest rating request reports back.
     */
    private void executeSetUserRatingTask(String ep, String data) {
        cancelSetUserRatingTask();
        mSetUserratingTask = new SetUserRatingTask();
        mSetUserratingTask.execute(ep, data);
    }

    private void cancelSetUserRatingTask() {
        if (null == mSetUserratingTask)
            return;
        mSetUserratingTask.cancel(true);
    }

    /**
     * <p>
     * Handler instance to handle the response from back-end REST server for "Set User Rating"
     * operation.
     * </p>
     * Potential outputs from the back-end REST server could be (but not limited to):
     * <ul>
     * <li>Exception during XML parsing.</li>
     * <li>Success for user rating request.</li>
     * <li>Error for user rating request.</li>
     * </ul>
     */
    private Handler updateAverageRatingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 200) {
                try {
                    // On success, the server's new average rating, not the user's own rating, is
                    // broadcast for the popup to display.
                    if (0 == setUserRatingHandler.getResultCode()) {
                        Intent intent = new Intent("com.pelvatix.msv.moviedetails_updateuserratingpopup");
                        intent.putExtra("average_user_rating", setUserRatingHandler.getAverageUserRating()); // user rating
                        FiosTVApplication.getAppContext().sendBroadcast(intent);
                    } else {
                        sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error",
                                handleTranscErrorMessage(setUserRatingHandler.getResultCode()),
                                handleTranscErrorTitle(setUserRatingHandler.getResultCode()),false);
                    }
                } catch (Exception e) {
                    MsvLog.e("updateAverageRatingHandler", "Parsing Failed", e);
                }
            } else {
                processHandlerErrors(msg.arg1);
            }
        }
    };


    /******************* Handlers for Remove Watch-List Item **********************************/

    /**
     * <p>
     * Method to remove the product/movie from the watch-list by server side interactions.
     * Removing a movie from the watch-list involves interacting with the back-end REST server.
     * These interactions are spawned to background, and so would not block the user-interactions.
     * </p>
     */
    void removeFromBookmarksInServer(String mId) {
            // The log tags below say AddToWatchlist, but this method issues the remove request,
            // with request type 4.
            sendBroadcastProgressEvent("com.pelvatix.msv.showHeaderProgress", 1384);
            // create the url.
            String ep = environment.getUrlAccountMgrSrv();
            // create the post data.
            String data = UrlComposer.getPostData(4, new String[]{mId});
            // log messages.
            MsvLog.v(mCLASSTAG, "AddToWatchlist() :: url = " + ep);
            MsvLog.v(mCLASSTAG, "AddToWatchlist() :: postData = " + data);
            executeRemoveWatchlistTask(ep, data);
    }

    /**
     * Cancels any previous remove task, because its result handler reads the shared
     * removeWatchlistTaskXmlHandler field.
     */
    private void executeRemoveWatchlistTask(String ep, String data) {
        cancelRemoveWatchlistTask();
        mRemoveWatchlistTask = new RemoveWatchlistTask();
        mRemoveWatchlistTask.execute(ep, data);
    }

    private void cancelRemoveWatchlistTask() {
        if (null == mRemoveWatchlistTask)
            return;
        mRemoveWatchlistTask.cancel(true);
    }

    private class RemoveWatchlistTask extends FiOSAsyncTask {

        @Override
        public void onTaskPreExecute() {
            // do nothing
        }

        @Override
        public Message doTaskInBackground(String... params) {
            removeWatchlistTaskXmlHandler = new BookmarkXmlHandler();

            Message msg = FiosWebUtils.sendHttpPostRequest(params[0], params[1],
                    1, removeWatchlistTaskXmlHandler,false,false);

            try {
                if (msg.obj instanceof FiOSServiceException) {
                    return msg;
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }

            return msg;
        }

        @Override
        public void onTaskPostExecute(Message msg) {
            removeFromListHandler.sendMessage(msg);
        }
    }

    /**
     * <p>
     * Handler instance to handle the response from back-end REST server for "Remove Watch-List"
     * operation.
     * </p>
     * Potential outputs from the back-end REST server could be (but not limited to):
     * <ul>
     * <li>Exception during XML parsing.</li>
     * <li>Failure to remove item from watch-list.</li>
     * <li>Success in removing item to watch-list.</li>
     * <li>Update UI on success/failure.</li>
     * </ul>
     */
    private Handler removeFromListHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == 200) {
                // parse the Output stream to retrieve the response from the back-end REST server.
                try {
                    // Code 0 means success. Other codes go to the generic movie-details error
                    // rather than to the bookmark error used by add.
                    if (0 == removeWatchlistTaskXmlHandler.getResultCode()) {

                        dbAction.onRemoveBookmarksSuccess();
                        // update the linear ContentDetail watch-list flag by broadcasting a message.
                        sendBroadcastEvent("com.pelvatix.msv.moviedetails_updatebookmarks_success");
                    } else {
                        sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error",
                                handleTranscErrorMessage(removeWatchlistTaskXmlHandler.getResultCode()),
                                handleTranscErrorTitle(removeWatchlistTaskXmlHandler.getResultCode()),false);
                    }
                } catch (Exception e) {
                    MsvLog.e("removeFromListHandler", "Parsing Failed", e);
                }
            } else {
                processHandlerErrors(msg.arg1);
            }
        }
    };

    /**
     * Requires product to be set. The post data uses request type 7 with the target purchase
     * product id, for example params = {productId}.
     */
    void sendPurchaseRequest() {
        String[] params = new String[1];
        params[0] = product.getTargetPurchaseProductId();
        String ep = FiosTVApplication.GetMsvAppData().getEnv().getUrlAuthCatalogSrv();
        String data = UrlComposer.getPostData(7, params);

        MsvLog.v(mCLASSTAG, "updateServerPurchase() :: url = " + ep);
        MsvLog.v(mCLASSTAG, "updateServerPurchase() :: postData = " + data);

        executePurchaseTask(ep, data);
    }

    /**
     * Only one purchase task runs at a time. mPurchaseTask is public, so outside code may also
     * hold it.
     */
    private void executePurchaseTask(String ep, String data) {
        cancelPurchaseTask();
        mPurchaseTask = new PurchaseTask();
        mPurchaseTask.execute(ep, data);
    }

    private void cancelPurchaseTask() {
        if (null == mPurchaseTask)
            return;
        mPurchaseTask.cancel(true);
    }

    private class PurchaseTask extends FiOSAsyncTask {
        @Override
        public void onTaskPreExecute() {
            if (!FiOSDialogFragment.isProgressDialogVisible(2)) {
                sendBroadcastProgressEvent("com.pelvatix.msv.showHeaderProgress", 1393);
            }
        }

        @Override
        public Message doTaskInBackground(String... params) {
            purchaseXmlHandler = new PurchaseProductXMLHandler();
            Message msg = FiosWebUtils.sendHttpPostRequest(params[0], params[1],
                    1, purchaseXmlHandler,false,false);
            try {
                if (msg.obj instanceof FiOSServiceException) {
                    return msg;
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }

            return msg;
        }

        @Override
        public void onTaskPostExecute(Message msg) {
            purchaseHandler.sendMessage(msg);
        }
    }

    /**
     * <p>
     * Handler instance to handle the response from back-end REST server for "Purchase Product"
     * operation.
     * </p>
     * Potential outputs from the back-end REST server could be (but not limited to):
     * <ul>
     * <li>Exception during XML parsing.</li>
     * <li>Purchase attempt is a success.</li>
     * <li>Purchase attempt encountered an error.</li>
     * </ul>
     */
    private Handler purchaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A service exception ends processing with no broadcast, so the UI receives no error
            // event from this path.
            if(msg.obj instanceof FiOSServiceException) {
                return;
            }
            if (msg.arg1 == 200) {
                // parse the Output stream to retrieve the response from the back-end REST server.
                try {
                    // Code 0 means success. 5036 means the item is already owned and is reported
                    // by its own event. Every other code is shown as a transaction error.
                    if (purchaseXmlHandler.getResultCode() == 0) {
                        String productId = purchaseXmlHandler.getMediaId();
                        String mTransactionId = purchaseXmlHandler.getTransactionId();
                        dbAction.onPurchaseSuccess(productId,mTransactionId);

                        MsvLog.i("PurchaseProduct", "Movie successfully purchased!");
                    } else if(purchaseXmlHandler.getResultCode() == 5036) {

                        MsvLog.i("PurchaseProduct", "Movie already purchased!");
                        sendBroadcastEvent("com.pelvatix.msv.productalreadypurchased");
                    }else {
                        MsvLog.i("PurchaseProduct", "Error purchasing movie");
                        String mErrorMsg = String.valueOf(purchaseXmlHandler.getResultCode());

                        // mErrorMsg comes from String.valueOf(int), so it is never null or empty
                        // and always parses back to the same code.
                        FiosError fiosError = AppUtils.getErrorObject(mErrorMsg);
                        String errorMsg = fiosError.getErrorMessageWithErrorCode();
                        String errorTitle = fiosError.getErrorTitle();
                        if (errorMsg == null || errorMsg.length() <= 0) {
                            // When no message is defined for the code, the fallback error code
                            // 1940 is broadcast instead.
                            sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error", 1940);
                        } else {
                            if(mErrorMsg != null && mErrorMsg.length() > 0){
                                sendBroadcastTransactionErrorEvent("com.pelvatix.msv.getmoviedetails_error", errorMsg, errorTitle,Integer.parseInt(mErrorMsg),false);
                            }else{
                                sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error", errorMsg, errorTitle,false);
                            }
                        }
                    }
                } catch (Exception e) {
                    MsvLog.e("PurchaseProduct", "Parsing Failed", e);
                    sendBroadcastEvent("com.pelvatix.msv.hideHeaderProgress");
                }
            } else {
                processHandlerErrors(msg.arg1);
            }
        }
    };

    /**
     * Receives the SSO result. arg1 0 means success. Any other value is turned into an error
     * broadcast. A String in msg.obj replaces the looked-up message. For unlisted codes only, a
     * bundle "ErrorTitle" replaces the looked-up title.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = null;

            if (msg!= null && msg.obj != null && msg.obj instanceof String) {
                message = (String) msg.obj;
            }
            String dataErrorTitle = null;
            if(msg != null && msg.getData() != null){
                dataErrorTitle = msg.getData().getString("ErrorTitle");
            }
            // The error lookup runs for every result, including success, because errorMsg and
            // errorTitle are shared by several cases below.
            FiosError fiosError = AppUtils.getErrorObject(String.valueOf(msg.arg1));
            String errorMsg = fiosError.getErrorMessageWithErrorCode();
            String errorTitle = fiosError.getErrorTitle();
            switch (msg.arg1) {
                case 0:
                    processRequest();
                    break;
                // Code 4 is looked up under the "SSO_4" key rather than "4", and it ignores any
                // message carried in msg.obj.
                case 4:
                    FiosError ssoError = AppUtils.getErrorObject("SSO_4");
                    errorMsg = ssoError.getErrorMessageWithErrorCode();
                    errorTitle = ssoError.getErrorTitle();
                    sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error", errorMsg, errorTitle,false);
                    break;
                case 564:
                    sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error", message == null? errorMsg: message, errorTitle,false);
                     break;
                case 565:
                    sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error", message == null? errorMsg: message, errorTitle,false);
                    break;
                default:
                    sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error", message == null? errorMsg: message, dataErrorTitle == null? errorTitle: dataErrorTitle,false);
                    break;
            }
        }
    };

    /**
     * This overload passes a null video, so it also clears product. After it, the add and remove
     * watch-list events do nothing once login succeeds, because processRequest skips them when
     * product is null.
     */
    void authenticateAndProcessRequest(int eventId) {
        currentRequestId = eventId;
        authenticateAndProcessRequest(eventId, null);
    }

    /**
     * Store the event and product before starting SSO. loginHandler reads them later,
     * asynchronously, and only when login succeeds with arg1 == 0. A second call before that
     * callback overwrites both, so only the latest request runs.
     */
    void authenticateAndProcessRequest(int eventId, ContentDetail video) {
        product = video;
        currentRequestId = eventId;
        FiosTVApplication app = FiosTVApplication.getInstance();
        SSOWebUtils ssoWeb = app.getSSOWebUtils();
        if (ssoWeb.doTOSValidation == true) {
            ssoWeb.prepareSSOWithTOS(loginHandler, app, context, 0, false);
        } else {
            ssoWeb.prepareSSO(loginHandler, app, context);
        }


    }

    /**
     * Same as authenticateAndProcessRequest, except that without TOS validation it calls
     * prepareWithTOSOnly instead of prepareSSO.
     */
    void authenticateAndProcessRequestForConsume(int eventId, ContentDetail video) {
        product = video;
        currentRequestId = eventId;
        FiosTVApplication app = FiosTVApplication.getInstance();
        SSOWebUtils ssoWeb = app.getSSOWebUtils();
        if (ssoWeb.doTOSValidation == true) {
            ssoWeb.prepareSSOWithTOS(loginHandler, app, context, 0, false);
        } else {
            ssoWeb.prepareWithTOSOnly(loginHandler, app, context, 0, false);
        }

    }


    /**
     * Runs on the login success path only. It dispatches on the event id stored at authentication
     * time. Ids that are not listed here, including 0 before any request, are ignored.
     */
    private void processRequest() {
        switch (currentRequestId) {
            case EVT_RENT_ITEM:
                sendRentRequest();
                break;
            case EVT_PURCHASE_ITEM:
                sendPurchaseRequest();
                break;
            case EVT_ADD_TO_WATCHLIST:
                if (product != null) {
                    addToBookmarksInServer(product.getId());
                }
                break;
            case EVT_REMOVE_FROM_WATCHLIST:
                if (product != null) {
                    removeFromBookmarksInServer(product.getId());
                }
                break;
            // Sends m_ratingToBeSet, which is never assigned in this class, so it holds its
            // default of 0.0 unless set elsewhere. Unlike the watch-list cases, this case does not
            // check product for null first.
            case EVT_USER_RATING:
                reflectUserRatingInServer(product.getId(), m_ratingToBeSet);
                break;
            case EVT_CONSUME_AUTH:
                sendBroadcastEvent("com.pelvatix.msv.loginsuccessforconsume");
                break;
            case EVT_RETRY_AUTH:
                sendBroadcastEvent("com.pelvatix.msv.loginsuccessforretry");
                break;
            // A subscription consume sends both its own event and the retry event, in that order,
            // so that listeners waiting on either one are notified.
            case EVT_CONSUME_SUBS_AUTH:
                sendBroadcastEvent("com.pelvatix.msv.loginsuccessforconsumesubs");
                sendBroadcastEvent("com.pelvatix.msv.loginsuccessforretry");
                break;
        }
    }

    /**
     * Cancels every outstanding HTTP task so that none of them posts a result after the screen is
     * gone. Rating is cleared through UserRatingManager using setRatingTaskKey, which is null
     * unless assigned elsewhere.
     */
    void clearHttpTasks() {
        cancelPurchaseTask();
        cancelRentTask();
        cancelAddWatchlistTask();
        cancelRemoveWatchlistTask();
        UserRatingManager.clearTask(setRatingTaskKey);
    }

    /**
     * Builds exactly the same request as sendPurchaseRequest: type 7 with the target purchase
     * product id. Rent differs only in its progress message id (1392 instead of 1393), its result
     * handler, and is_rental = true on errors.
     */
    void sendRentRequest() {
        String[] params = new String[1];
        params[0] = product.getTargetPurchaseProductId();
        String ep = FiosTVApplication.GetMsvAppData().getEnv().getUrlAuthCatalogSrv();
        String data = UrlComposer.getPostData(7, params);

        MsvLog.v(mCLASSTAG, "updateServerPurchase() :: url = " + ep);
        MsvLog.v(mCLASSTAG, "updateServerPurchase() :: postData = " + data);

        executeRentTask(ep, data);
    }


    /**
     * Only one rent task runs at a time, since rentXmlHandler is shared.
     */
    private void executeRentTask(String ep, String data) {
        cancelRentTask();
        mRentTask = new RentTask();
        mRentTask.execute(ep, data);
    }

    private void cancelRentTask() {
        if (null == mRentTask)
            return;
        mRentTask.cancel(true);
    }


    private class RentTask extends FiOSAsyncTask {
        @Override
        public void onTaskPreExecute() { if (!FiOSDialogFragment.isProgressDialogVisible(2)){
                sendBroadcastProgressEvent("com.pelvatix.msv.showHeaderProgress", 1392);
            }
        }

        @Override
        public Message doTaskInBackground(String... params) {
            rentXmlHandler = new PurchaseProductXMLHandler();
            Message msg = FiosWebUtils.sendHttpPostRequest(params[0], params[1],
                    1, rentXmlHandler,false,false);
            try {
                if (msg.obj instanceof FiOSServiceException) {
                    return msg;
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }

            return msg;
        }

        @Override
        public void onTaskPostExecute(Message msg) {
            rentHandler.sendMessage(msg);
        }
    }

    /**
     * <p>
     * Handler instance to handle the response from back-end REST server for "Rent Product"
     * operation.
     * </p>
     * Potential outputs from the back-end REST server could be (but not limited to):
     * <ul>
     * <li>Exception during XML parsing.</li>
     * <li>Rent attempt is a success.</li>
     * <li>Rent attempt encountered an error.</li>
     * </ul>
     */
    private Handler rentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.obj instanceof FiOSServiceException) {
                return;
            }
            if (msg.arg1 == 200) {
                // parse the Output stream to retrieve the response from the back-end REST server.
                try {
                    if (rentXmlHandler.getResultCode() == 0) {
                        String productId = rentXmlHandler.getMediaId();
                        String mTransactionId = rentXmlHandler.getTransactionId();
                        dbAction.onRentSuccess(productId,mTransactionId);

                        MsvLog.i("PurchaseProduct", "Movie successfully Rented!!!!!!!!!");
                    } else if(rentXmlHandler.getResultCode() == 5036) {
                        MsvLog.i("PurchaseProduct", "Movie already purchased!");
                        sendBroadcastEvent("com.pelvatix.msv.productalreadypurchased");
                    } else {
                        MsvLog.i("PurchaseProduct", "Error purchasing movie");
                        String mErrorMsg =   String.valueOf(rentXmlHandler.getResultCode());
                        FiosError fiosError = AppUtils.getErrorObject(mErrorMsg);
                        String errorMsg = fiosError.getErrorMessageWithErrorCode();
                        String errorTitle = fiosError.getErrorTitle();
                        if (errorMsg == null || errorMsg.length() <= 0) {
                            sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error", 31045);
                        } else {
                            if(mErrorMsg != null && mErrorMsg.length() > 0){
                                sendBroadcastTransactionErrorEvent("com.pelvatix.msv.getmoviedetails_error", errorMsg, errorTitle,Integer.parseInt(mErrorMsg),true);
                            }else{
                                sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error", errorMsg, errorTitle,true);
                            }
                        }
                    }
                } catch (Exception e) {
                    MsvLog.e("PurchaseProduct", "Parsing Failed", e);
                    sendBroadcastEvent("com.pelvatix.msv.hideHeaderProgress");
                }
            } else {
                processHandlerErrors(msg.arg1);
            }
        }
    };


    /******************* Handlers for Miscellaneous Operations **********************************/

    private static String handleTranscErrorMessage(int error) {
        FiosError fiosError = AppUtils.getErrorObject(String.valueOf(error));
        return fiosError.getErrorMessageWithErrorCode();
    }

    private static String handleTranscErrorTitle(int error) {
        FiosError fiosError = AppUtils.getErrorObject(String.valueOf(error));
        return fiosError.getErrorTitle();
    }

    private static void processHandlerErrors(int error) {
        sendBroadcastErrorEvent("com.pelvatix.msv.getmoviedetails_error", error);
    }

    private static void processBookmarkHandlerErrors(int error) {
        sendBroadcastErrorEvent("com.pelvatix.msv.bookmark_error", error);
    }

    /**
     * Helper method to broadcast a message.
     *
     * @param action Identifier of broadcast message
     */
    static void sendBroadcastEvent(String action) {
        Intent i = new Intent(action);
        FiosTVApplication.getAppContext().sendBroadcast(i);
    }

    /**
     * The is_rental flag lets the receiver tell a rental failure from a purchase failure. Purchase
     * passes false and rent passes true.
     */
    static void sendBroadcastErrorEvent(String action, String err, String errorHeader,boolean isCalledFromRent) {
        Intent i = new Intent(action);
        i.putExtra("BROADCAST_ERROR_MESSAGE", err);
        i.putExtra("BROADCAST_ERROR_TITLE",errorHeader);
        i.putExtra("is_rental", isCalledFromRent);
        FiosTVApplication.getAppContext().sendBroadcast(i);
    }

    /**
     * Like sendBroadcastErrorEvent, but it also carries the numeric server code under
     * BROADCAST_ERROR_CODE.
     */
    static void sendBroadcastTransactionErrorEvent(String action, String err, String errorHeader,int errorCode,boolean isCalledFromRent) {
        Intent i = new Intent(action);
        i.putExtra("BROADCAST_ERROR_MESSAGE", err);
        i.putExtra("BROADCAST_ERROR_TITLE",errorHeader);
        i.putExtra("BROADCAST_ERROR_CODE", errorCode);
        i.putExtra("is_rental", isCalledFromRent);
        FiosTVApplication.getAppContext().sendBroadcast(i);
    }

    /**
     * Carries only a code, either an HTTP status or a fallback message code. The receiver resolves
     * the text itself.
     */
    static void sendBroadcastErrorEvent(String action, int err) {
        Intent i = new Intent(action);
        i.putExtra("BROADCAST_ERROR_CODE", err);
        FiosTVApplication.getAppContext().sendBroadcast(i);
    }

    /**
     * Helper method to broadcast a message.
     *
     * @param action Identifier of broadcast message
     */
    public static void sendBroadcastProgressEvent(String action, int msgId) {
        Intent i = new Intent(action);
        i.putExtra("PROGRES_DIALOG_MSG_ID", msgId);
        FiosTVApplication.getAppContext().sendBroadcast(i);
    }

    /*******************************************************************************************/

    public static String getCurrentTransactionId() {
        return currentTransactionId;
    }

    public static void setCurrentTransactionId(String currentTransactionId) {
        ProductDetailsServerManager.currentTransactionId = currentTransactionId;
    }


    @Override
    public void onCommandSuccess(Command response) {
       if(!Blackboard.getInstance().isFirstTimeRentFree()) {
            // Fire intent to hide the rental promotion.
            Intent intent = new Intent("hideRentalPromotion");
            context.sendBroadcast(intent);
        }
    }
    @Override
    public void onCommandError(Command response, Exception e) {

    }
}
