/*
 * Fetches and submits a signed-in user's content ratings over HTTP. Results reach the caller's
 * Handler as USERRATING_MGR_MSG messages. Each request creates a ResponseHandler, stores it with
 * the caller's Handler in a static table, and starts a background UserRatingTask. That task posts
 * to the auth catalog endpoint and parses the XML reply through the shared UserRatingXmlHandler.
 * On completion the ResponseHandler turns HTTP status and result code into an internal event,
 * which handleEvent maps to a public success or failure code. Callers keep the returned
 * ResponseHandler as the token for isRunning, getCode, getMsg and clearTask.
 */
package com.jalrotor.appcollection.mm.userrating;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserRatingManager {
    /**
     * Maps each request's ResponseHandler token to its caller Handler, task and outcome. Entries
     * are removed only by clearTask.
     */
    private static Hashtable<Handler, RequestQueueItem> m_reqQueue;
    private static UserRatingManager instance = null;
    private UserRatingXmlHandler XmlHandler;
    private static MSVAppData appData;
    private static Context m_context;
    private static final String LogPrefix = " UserRatingManager.";
    private static final String CLASSTAG = "UserRatingManager";

    /**
     * Public codes: messages carry USERRATING_MGR_MSG in what and one of the four result codes in
     * arg1.
     */
    public static final int USERRATING_MGR_MSG = 21110000;
    public static final int USERRATING_MGR_GETUSERRATINGS_SUCCESS = 21110001;
    public static final int USERRATING_MGR_GETUSERRATINGS_FAILED = 21110002;
    public static final int USERRATING_MGR_SETUSERRATINGS_SUCCESS = 21110003;
    public static final int USERRATING_MGR_SETUSERRATINGS_FAILED = 21110004;

    /**
     * Internal events passed only from ResponseHandler to handleEvent, one triple for reading and
     * one for writing ratings.
     */
    private static final int EVT_HTTP_GETUSERRATINGS_FAILED = 5001;
    private static final int EVT_XML_GETUSERRATINGS_SUCCESS = 5002;
    private static final int EVT_XML_GETUSERRATINGS_FAILED = 5003;

    private static final int EVT_HTTP_SETUSERRATINGS_FAILED = 6001;
    private static final int EVT_XML_SETUSERRATINGS_SUCCESS = 6002;
    private static final int EVT_XML_SETUSERRATINGS_FAILED = 6003;

    private UserRatingTask mUserRatingTask = null;
    private FiosPrefManager mPrefs;
    /**
     * The request table is created only once; later constructions keep existing entries.
     */
    private UserRatingManager() {
        if(m_reqQueue == null)
            m_reqQueue = new Hashtable<Handler, RequestQueueItem>();
        appData = FiosTVApplication.GetMsvAppData();
        mPrefs = FiosTVApplication.getInstance().getPrefManager();
    }

    /**
     * Replaces the stored context on every call, even when the singleton already exists, so the
     * latest caller's context is used.
     */
    public synchronized static UserRatingManager getInstance(Context context) {
        m_context = context;
        if(instance == null)
            instance = new UserRatingManager();
        return instance;
    }

    public class UserRating {
        public String contentID;
        public float rating;
    }

    public class RequestQueueItem {
        Handler reqHandler;
        UserRatingTask task;
        int code = -1;
        String msg = "";
        String[] params = null;
    }

    /**
     * Returns null without sending any message when the user is not signed in, so callers must
     * check the token before waiting on their Handler.
     */
    public Object getUserRatings(Handler handler) {
        boolean status = appData.getLoginStatus();
        if(status == true)
            return httpGetUserRatings(handler);
        MsvLog.v("FiOS", LogPrefix + "getUserRatings(): user not sign in yet");
        return null;
    }

    /**
     * Holds the most recent request's ResponseHandler. It must be assigned before the task starts,
     * because onPostExecute sends to whatever this field holds when the task finishes.
     */
    private ResponseHandler responseHandler = null;
    private Object httpGetUserRatings(Handler handler) {
        String authServiceEndPoint = appData.getEnv().getUrlAuthCatalogSrv();
        String postData = UrlComposer.getPostData(17, null);

        responseHandler = new ResponseHandler(EVT_HTTP_GETUSERRATINGS_FAILED,
                EVT_XML_GETUSERRATINGS_SUCCESS, EVT_XML_GETUSERRATINGS_FAILED);
        mUserRatingTask = executeUserRatingTask(authServiceEndPoint, postData, EVT_HTTP_GETUSERRATINGS_FAILED,
                EVT_XML_GETUSERRATINGS_SUCCESS, EVT_XML_GETUSERRATINGS_FAILED);
        RequestQueueItem item = new RequestQueueItem();
        item.reqHandler = handler;
        item.task = mUserRatingTask;
        // Keyed by the ResponseHandler so handleMessage can find its own item with
        // getRequestQItem(this).
        m_reqQueue.put(responseHandler, item);
        return responseHandler;
    }
    private UserRatingTask executeUserRatingTask(String url, String swmVar, int httpErr, int xmlSS, int xmlErr) {
        // Any previous rating task is cancelled first, so at most one request runs at a time.
        cancelUserRatingTask();
        mUserRatingTask = (UserRatingTask) new
                UserRatingTask().execute(new String [] {url, swmVar});
        return mUserRatingTask;
    }

    private void cancelUserRatingTask() {
        if (mUserRatingTask != null)
            mUserRatingTask.cancel(true);
    }

    private class UserRatingTask extends FiOSBackgroundAsyncTask<String, Void, Message> {
        @Override
        public void onPreExecute() {
            // The in-progress flag is cleared in doInBackground once the request returns, on
            // success or service exception.
            mPrefs.setPrefBool("user_rating_sync_in_progress",true);
        }

        @Override
        public Message doInBackground(String... params) {
            XmlHandler = new UserRatingXmlHandler();
            // The reply is parsed into the XmlHandler field; the returned Message carries the HTTP
            // status in arg1, which handleMessage checks against 200.
            Message httpError = FiosWebUtils.sendHttpPostRequest(params[0], params[1], 1, XmlHandler, false, false);
            try {
                // A service exception returns early, so the synced flag stays unset for that
                // attempt.
                if (httpError.obj instanceof FiOSServiceException) {
                    mPrefs.setPrefBool("user_rating_sync_in_progress", false);
                    return httpError;
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }

            // Reached for any reply whose obj is not a FiOSServiceException, including non-200
            // statuses that handleMessage later reports as failures.
            mPrefs.setPrefBool("user_rating_synced",true);
            mPrefs.setPrefBool("user_rating_sync_in_progress", false);
            Bundle bundle = new Bundle();
            // Replaces any data on the message with an empty bundle before it is handed on.
            httpError.setData(bundle);
            return httpError;
        }
        @Override
        public void onPostExecute(Message httpError) {
            responseHandler.sendMessage(httpError);
        }
    }

    public Object setUserRatings(Handler handler, String contentID, float rating) {
        boolean status = appData.getLoginStatus();
        if(status == true)
            return httpSetUserRatings(handler, contentID, rating);
        MsvLog.v("FiOS", " UserRatingManagergetUserRatings(): user not sign in yet");
        return null;
    }

    private Object httpSetUserRatings(Handler handler, String contentID, float rating) {
        // The rating travels as text and is parsed back in handleEvent; for example 4.5f becomes
        // "4.5" and returns to the caller as 4.5.
        String params[] = {contentID, Float.toString(rating)};
        String authServiceEndPoint = appData.getEnv().getUrlAuthCatalogSrv();
        String postData = UrlComposer.getPostData(18, params);

        responseHandler = new ResponseHandler(EVT_HTTP_SETUSERRATINGS_FAILED,
                EVT_XML_SETUSERRATINGS_SUCCESS, EVT_XML_SETUSERRATINGS_FAILED);
        mUserRatingTask = executeUserRatingTask(authServiceEndPoint, postData, EVT_HTTP_SETUSERRATINGS_FAILED,
                EVT_XML_SETUSERRATINGS_SUCCESS, EVT_XML_SETUSERRATINGS_FAILED);
        RequestQueueItem item = new RequestQueueItem();
        item.reqHandler = handler;
        item.task = mUserRatingTask;
        // Only set requests store params; the set branches of handleEvent read params[1] and
        // depend on it.
        item.params = params;
        m_reqQueue.put(responseHandler, item);
        return responseHandler;
    }

    /**
     * Returns true on every path. A null item reaches sendMsgToHandler, which ignores it, so no
     * caller is told. A read success passes the parsed Vector as obj and marks the rating list
     * loaded. Write outcomes pass the submitted rating as obj instead of response data.
     */
    public boolean handleEvent(RequestQueueItem item, Object data, int event) {
        if(item == null) {
            sendMsgToHandler(item, data, USERRATING_MGR_GETUSERRATINGS_FAILED);
            return true;
        }
        switch (event) {
            case EVT_HTTP_GETUSERRATINGS_FAILED:
            case EVT_XML_GETUSERRATINGS_FAILED:
                sendMsgToHandler(item, data, USERRATING_MGR_GETUSERRATINGS_FAILED);
                break;
            case EVT_XML_GETUSERRATINGS_SUCCESS:
                FiosTVApplication.getInstance().setUserRatingListStatus(true);
                sendMsgToHandler(item, data, USERRATING_MGR_GETUSERRATINGS_SUCCESS);
                break;
            case EVT_HTTP_SETUSERRATINGS_FAILED:
            case EVT_XML_SETUSERRATINGS_FAILED:
                float rate = Float.parseFloat(item.params[1]);
                sendMsgToHandler(item, rate, USERRATING_MGR_SETUSERRATINGS_FAILED);
                return true;
            case EVT_XML_SETUSERRATINGS_SUCCESS:
                float rating = Float.parseFloat(item.params[1]);
                sendMsgToHandler(item, rating, USERRATING_MGR_SETUSERRATINGS_SUCCESS);
                return true;
            default:
                break;
        }
        return true;
    }

    private class ResponseHandler extends Handler {
        int httpFailedEvt;
        int xmlSuccessEvt;
        int xmlFailedEvt;

        ResponseHandler(int httpFailedEvt, int xmlSuccessEvt, int xmlFailedEvt){
            this.httpFailedEvt = httpFailedEvt;
            this.xmlSuccessEvt = xmlSuccessEvt;
            this.xmlFailedEvt = xmlFailedEvt;
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once clearTask has removed this token, in which case nothing is delivered to
            // any caller.
            RequestQueueItem item = getRequestQItem(this);
            if(item == null) {
                handleEvent(null, null, xmlFailedEvt);
                return;
            }
            // arg1 holds the HTTP status. On a non-200 status the error text comes from the
            // exception's error code when present, otherwise from the default error object.
            // item.code stays at -1.
            if(msg.arg1 != 200) {
                if (msg.obj instanceof FiOSServiceException) {
                    FiOSServiceException fiOSServiceException = (FiOSServiceException) msg.obj;
                    fiOSServiceException.getErrorCode();
                    item.msg = AppUtils.getErrorObject(fiOSServiceException.getErrorCode()).getErrorMessage();
                } else {
                    item.msg = AppUtils.getDefaultErrorObject(FiosTVApplication.getAppInstance().getApplicationContext())
                            .getErrorMessage();
                }

                handleEvent(item, null, httpFailedEvt);
                return;
            }
            try{
                // Reads the shared XmlHandler, which holds the parse of the most recently started
                // task.
                if(item != null && XmlHandler != null) {
                    item.code = XmlHandler.getCode();
                    item.msg = XmlHandler.getMsg();
                    // Result code 0 means success. For example, intResultCode 0 sends the Vector
                    // of ratings, while 3 copies code 3 and its message into the item and reports
                    // failure.
                    if(XmlHandler.getCode() == 0)
                        handleEvent(item, XmlHandler.getObject(), xmlSuccessEvt);
                    else
                        handleEvent(item, null, xmlFailedEvt);
                }
            }catch(Exception e) {
                MsvLog.e("FiOS", LogPrefix + "Parsing Failed", e);
                handleEvent(item, null, xmlFailedEvt);
            }
        }
    }

    /**
     * Builds the caller message with what set to USERRATING_MGR_MSG, arg1 the public result code,
     * arg2 the server result code, obj the payload, and the item's message under "RESPONSE MSG". A
     * null item or null Handler sends nothing.
     */
    private void sendMsgToHandler(RequestQueueItem item, Object obj, int evt) {
        if(item != null) {
            if(item.reqHandler != null) {
                Message msg = Message.obtain();
                msg.what = USERRATING_MGR_MSG;
                msg.arg1 = evt;
                msg.obj = obj;
                Bundle data = new Bundle();
                data.putString("RESPONSE MSG", item.msg);
                msg.setData(data);
                msg.arg2 = item.code;
                item.reqHandler.sendMessage(msg);
            }
        }
    }

    private static RequestQueueItem getRequestQItem(Object obj) {
        // Returns null for an unknown token or an empty table.
        if((m_reqQueue != null) && !m_reqQueue.isEmpty())
            return m_reqQueue.get(obj);
        return null;
    }

    /**
     * True only while the stored task reports RUNNING; a finished, cancelled or unknown task gives
     * false.
     */
    public static boolean isRunning(Object obj) {
        if(obj == null)
            return false;
        RequestQueueItem item = getRequestQItem(obj);
        if(item != null)
            return item.task.getStatus() == FiOSBackgroundAsyncTask.Status.RUNNING;
        MsvLog.v("FiOS", LogPrefix + "isRunning(): the given task does not exist");
        return false;
    }

    public static int getCode(Object obj) {
        if(obj == null)
            return -1;
        RequestQueueItem item = getRequestQItem(obj);
        if(item != null)
            return item.code;
        MsvLog.v("FiOS", LogPrefix + "getCode(): the given task does not exist");
        return -1;
    }

    public static String getMsg(Object obj) {
        if(obj == null)
            return "";
        RequestQueueItem item = getRequestQItem(obj);
        if(item != null)
            return item.msg;
        MsvLog.v("FiOS", LogPrefix + "getMsg(): the given task does not exist");
        return "";
    }

    /**
     * Cancels the task and drops the entry; afterwards getCode gives -1 and getMsg gives "" for
     * this token.
     */
    public static void clearTask(Object obj) {
        if(obj == null)
            return;
        RequestQueueItem item = getRequestQItem(obj);
        if(item != null) {
            item.task.cancel(true);
            m_reqQueue.remove(obj);
        }
    }

    /**
     * SAX handler for both replies: Result supplies intResultCode and strMessage, and each
     * userRating supplies contentItemID and strRating. Flags record which element is open, and
     * userRating is tested before Result, so children of a userRating never fill the result
     * fields.
     */
    private class UserRatingXmlHandler extends DefaultHandler {
        private static final String Result_ENTRY        = "Result";
        private static final String Result_CODE         = "intResultCode";
        private static final String Result_MESSAGE      = "strMessage";
        private static final String USERRATING_ENTRY    = "userRating";
        private static final String CONTENT_ID          = "contentItemID";
        private static final String RATING              = "strRating";

        private int numEntries = 0;
        private boolean resultEntry;
        private boolean resultCdChars;
        private boolean resultMsgChars;
        private boolean userRatingEntry;
        private boolean idChars;
        private boolean ratingChars;
        private UserRating m_userRating = null;
        private int m_code = -1;                // Sub code.
        private String m_msg = "";  // Sub message.
        private final Vector<UserRating> userRatingList = new Vector<UserRating>();

        public UserRatingXmlHandler() {
        }
        /**
         * Empties the list at each document start so entries from a previous parse are not carried
         * over.
         */
        public void startDocument() throws SAXException {
            if(userRatingList != null)
                userRatingList.removeAllElements();

        }

        /**
         * Matches on the local name. Opening userRating starts a new UserRating, and nested tags
         * only set a flag that characters uses to route text.
         */
        public void startElement(String uri, String name, String qName, Attributes atts) {
            if (name.equals(USERRATING_ENTRY) && (userRatingEntry == false)) {
                userRatingEntry = true;
                m_userRating = new UserRating();
            } else if (userRatingEntry == true) {
                if (name.equals(CONTENT_ID))
                    idChars = true;
                else if (name.equals(RATING))
                    ratingChars = true;
            } else if (name.equals(Result_ENTRY) && (resultEntry == false)) {
                resultEntry = true;
            } else if (resultEntry == true) {
                if (name.equals(Result_CODE))
                    resultCdChars = true;
                else if (name.equals(Result_MESSAGE))
                    resultMsgChars = true;
            }
        }

        public void characters(char ch[], int start, int length) {
            String s = "";
            if (ch != null) {
                String temp = new String(ch, start, length);
                CommonUtils.translateHttpChar(temp);

                if (ch != null) {
                    s = new String(ch, start, length);
                }
                // Result fields take priority; text is stored as a UserRating field only when no
                // Result element is open.
                if (resultEntry == true) {
                    if (resultCdChars == true) {
                        // Each text chunk replaces the previous value rather than appending to it.
                        m_code = Integer.valueOf(s);

                    } else if (resultMsgChars == true) {
                        m_msg = s;
                    }
                } else if (userRatingEntry == true) {
                    if (idChars == true)
                        m_userRating.contentID = s;
                    else if (ratingChars == true)
                        m_userRating.rating = Float.parseFloat(s);
                }
            }
        }

        /**
         * Closing userRating appends the filled UserRating and counts it; closing a child clears
         * only that child's flag.
         */
        public void endElement(String uri, String name, String qName) {
            if (name.equals(USERRATING_ENTRY) && (userRatingEntry == true)) {
                userRatingEntry = false;
                numEntries++;
                userRatingList.addElement(m_userRating);
            } else if (userRatingEntry == true) {
                if (name.equals(CONTENT_ID))
                    idChars = false;
                else if (name.equals(RATING))
                    ratingChars = false;
            }
            else if (name.equals(Result_ENTRY)) {
                resultEntry = false;
            } else if (resultEntry == true) {
                if (name.equals(Result_CODE))
                    resultCdChars = false;
                else if (name.equals(Result_MESSAGE))
                    resultMsgChars = false;
            }
        }
        /**
         * Stays -1 until an intResultCode element is parsed, which keeps a reply without it out of
         * the success path.
         */
        public int getCode() {
            return m_code;
        }
        public String getMsg() {
            return m_msg;
        }
        /**
         * Returns the handler's own Vector, which the next parse on this handler clears.
         */
        public Object getObject() {
            return (Object)userRatingList;
        }
    }
}
