/*
 * Turns a deep-link URI into one launch action: onCreate splits the intent's data URI into path
 * segments, picks a message code (plus an id string or Bundle), and posts it to mDeciderHandler.
 * The handler then checks profile, connectivity, login and the startup flag before it starts the
 * target screen, and relaunches the app if those checks fail. When a message is handled, the
 * activity ends with finish(), so it never stays on screen. mPrefs must be set in onCreate before
 * any message is posted, because the handler reads it.
 */
package com.jalrotor.appcollection.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.MsvProfileUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.net.URISyntaxException;
import java.util.List;

/**
 * This activity is launched with a deep link uri and performs the
 * corresponding action on the app using the uri's data.
 */
public class DeciderActivity extends BaseActivity {
    private static final String TAG = DeciderActivity.class.getSimpleName();
    /**
     * Message codes stored in Message.what by onCreate and matched by the handler's switch.
     */
    private static final int LAUNCH_APP = 0, LAUNCH_FRAGMENT = 1, LAUNCH_REMOTE = 2, LAUNCH_MOVIE_DETAILS = 3,
            LAUNCH_TVEPISODE_DETAILS = 4, LAUNCH_TVSERIES_DETAILS = 5, LAUNCH_NETWORK_FRAGMENT = 6,LAUNCH_TVLISTING_DETAILS=7;
    /**
     * Bundle key for the three extra path segments of an "odnet" link; the handler passes that
     * Bundle on to HomeActivity as intent extras.
     */
    private static final String PREMIUM_NETWORK_DATA = "premium_network_data";
    private SharedPreferences mPrefs;
    /**
     * Holds the first path segment, which onCreate compares case-insensitively to choose the
     * action.
     */
    private String mActivityToLaunch;
    private MSVAppData msvAppData;
    private Uri mUri ;

    private Handler mDeciderHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The launch actions run only when the profile check passes and there is a connection.
            // With no connection and offline browsing off, the app is relaunched. In every other
            // case nothing is started, and the activity simply finishes below.
            if (!MsvProfileUtils.isMsvProfileHasVASOnlyService() && (CommonUtils.isConnectedToInternet())) {
                /** Check if the user has already logged in and the startup has completed */
                boolean lIsStartupCompleted = mPrefs.getBoolean("is_startup_completed", false);
                // Both conditions are needed: a logged-in user whose startup has not completed
                // still falls through to a plain app relaunch.
                if (FiosTVApplication.isLoggedIn(DeciderActivity.this) && lIsStartupCompleted) {
                    Intent lLaunchesIntent = null;
                    switch (msg.what) {
                        case LAUNCH_APP:
                            MsvLog.i(TAG, "Launching App");
                            CommonUtils.relaunchApp(DeciderActivity.this, false);
                            break;
                        case LAUNCH_FRAGMENT:
                            MsvLog.i(TAG, "Launching Fragment");
                            //Launch a particular activity with a particular fragment inside it.
                            Intent intent = new Intent(DeciderActivity.this, HomeActivity.class);
                            // CLEAR_TOP brings an existing HomeActivity to the front instead of
                            // stacking a new one; the "fragment_name" extra tells it which screen
                            // to show.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("deep_link", true);
                            intent.putExtra("fragment_name", (String) msg.obj);
                            DeciderActivity.this.startActivity(intent);
                            break;
                        case LAUNCH_REMOTE:
                            MsvLog.i(TAG, "Launching Remote");
                            //Launch the remote
                            Intent remoteIntent = new Intent(DeciderActivity.this, NewRemoteActivity.class);
                            DeciderActivity.this.startActivity(remoteIntent);
                            break;

                        case LAUNCH_MOVIE_DETAILS:
                            MsvLog.i(TAG, "Launching Movie Details");
                            String contentId = (String) msg.obj;
                            String movieDetailsUri = "app://com.jalrotor.appcollection.mm"
                                    + "/moviedetails/" + Uri.encode(contentId);
                            try {
                                lLaunchesIntent = Intent.parseUri(movieDetailsUri, Intent.URI_INTENT_SCHEME);
                            } catch (URISyntaxException e) {
                                MsvLog.e(TAG, "Error in parsing URI for Movie Details", e);
                            }
                            // NEW_TASK is added to the parsed intent before it is started.
                            lLaunchesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            DeciderActivity.this.startActivity(lLaunchesIntent);
                            break;

                        case LAUNCH_TVEPISODE_DETAILS:
                            MsvLog.i(TAG, "Launching TVEpiside Details");
                            String contentidTVEpisode = (String) msg.obj;
                            // Same pattern as movie details, but with the tvepisodedetails path.
                            String tvEpisodeDetailsUri = "app://com.jalrotor.appcollection.mm"
                                    + "/tvepisodedetails/" + Uri.encode(contentidTVEpisode);
                            try {
                                lLaunchesIntent = Intent.parseUri(tvEpisodeDetailsUri, Intent.URI_INTENT_SCHEME);
                            } catch (URISyntaxException e) {
                                MsvLog.e(TAG, "Error in parsing URI for TVEpisode Details", e);
                            }
                            lLaunchesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            DeciderActivity.this.startActivity(lLaunchesIntent);
                            break;

                        case LAUNCH_TVSERIES_DETAILS:
                            MsvLog.i(TAG, "Launching TVSeries Details");
                            String contentId1 = (String) msg.obj;
                            // Same pattern again, with the tvseriesdetails path.
                            String tvSeriesDetailsUri = "app://com.jalrotor.appcollection.mm"
                                    + "/tvseriesdetails/" + Uri.encode(contentId1);
                            try {
                                lLaunchesIntent = Intent.parseUri(tvSeriesDetailsUri, Intent.URI_INTENT_SCHEME);
                            } catch (URISyntaxException e) {
                                MsvLog.e(TAG, "Error in parsing URI for TVSeries Details", e);
                            }
                            lLaunchesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            DeciderActivity.this.startActivity(lLaunchesIntent);
                            break;

                        case LAUNCH_NETWORK_FRAGMENT:
                                MsvLog.i(TAG, "Launching Fragment");
                            //Launch a particular activity with a particular fragment inside it.
                                Intent premiumNetworkLaunchIntent = new Intent(DeciderActivity.this, HomeActivity.class);
                                premiumNetworkLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                premiumNetworkLaunchIntent.putExtra("deep_link", true);
                                premiumNetworkLaunchIntent.putExtra("fragment_name", (String) msg.obj);
                                // Copies the PREMIUM_NETWORK_DATA string array from the message
                                // Bundle into the HomeActivity intent, alongside the fragment name
                                // taken from segment 1.
                                premiumNetworkLaunchIntent.putExtras(msg.getData());
                                DeciderActivity.this.startActivity(premiumNetworkLaunchIntent);
                            break;

                        case LAUNCH_TVLISTING_DETAILS:
                            MsvLog.i(TAG, "Launching Fragment");
                            //Launch the TV listing details screen.
                                TVLisitngUtils.LaunchTVLDetails(msg.getData(),DeciderActivity.this,true);
                            break;

                        default:
                            break;
                    }
                } else {
                    MsvLog.i(TAG, "User Not Logged in ...Launching App");
                    CommonUtils.relaunchApp(DeciderActivity.this, false);
                }
            } else if (!CommonUtils.getBrowseOfflineMode() && !(CommonUtils.isConnectedToInternet())) {
                /** No connection and not browsing offline: just relaunch the app */
                CommonUtils.relaunchApp(DeciderActivity.this, false);
            }
            // Runs after every branch, including the relaunch paths, so this activity never stays
            // in the back stack.
            DeciderActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsvLog.i(TAG, "onCreate called................................");
        msvAppData = FiosTVApplication.GetMsvAppData();
        // When the intent has no data URI, no message is posted.
        mUri = getIntent().getData();
        // Opened here because the handler reads "is_startup_completed" from these preferences.
        mPrefs = getSharedPreferences("fiostv.pref",
                Context.MODE_PRIVATE);
        // Each launch posts one message, so one Message object is filled in by whichever branch
        // matches.
        Message lMessage = new Message();
        if (mUri != null) {
            // Example: a URI with path /moviedetails/123 gives segments ["moviedetails","123"],
            // which selects LAUNCH_MOVIE_DETAILS with obj "123". No path gives LAUNCH_APP, and a
            // single segment of any value opens the remote.
            List<String> pathSegments = mUri.getPathSegments();
            /** If path segment is zero, it means just launch the app */
            if (pathSegments.size() == 0) {
                lMessage.what = LAUNCH_APP;
                mDeciderHandler.sendMessage(lMessage);
            } else if (pathSegments.size() == 1) {
                /** Launching remote */
                lMessage.what = LAUNCH_REMOTE;
                mDeciderHandler.sendMessage(lMessage);
            } else if (pathSegments.size() >= 2 && pathSegments.get(0).length() > 0) {
                mActivityToLaunch = pathSegments.get(0);
                if (mActivityToLaunch.equalsIgnoreCase("fragmentname")) {
                    lMessage.what = LAUNCH_FRAGMENT;
                    lMessage.obj = pathSegments.get(1);
                    mDeciderHandler.sendMessage(lMessage);
                } else if (mActivityToLaunch.equalsIgnoreCase("odnet")) {
                    lMessage.what = LAUNCH_NETWORK_FRAGMENT;
                    lMessage.obj = pathSegments.get(1);
                    Bundle bundle = new Bundle();
                    // Reads segments 2 to 4, so an "odnet" link is expected to carry at least five
                    // segments.
                    bundle.putStringArray(PREMIUM_NETWORK_DATA, new String[]{pathSegments.get(2), pathSegments.get(3), pathSegments.get(4)});
                    lMessage.setData(bundle);
                    mDeciderHandler.sendMessage(lMessage);
                } else if (mActivityToLaunch.equalsIgnoreCase("tvlistingdetail")) {
                    lMessage.what = LAUNCH_TVLISTING_DETAILS;
                    // A "tvlistingdetail" link must have exactly three segments: name, program id,
                    // and start time. Any other count shows a toast and finishes without posting a
                    // message.
                    if (pathSegments.size() == 3) {
                        lMessage.obj = pathSegments.get(0);
                        Bundle bundle = new Bundle();
                        bundle.putString("tvlisting_program_fiosid", pathSegments.get(1));
                        // The start time segment must be a decimal number that fits in a long,
                        // since Long.parseLong converts it.
                        bundle.putLong("tvlisting_program_starttime", Long.parseLong(pathSegments.get(2)));
                        lMessage.setData(bundle);
                        mDeciderHandler.sendMessage(lMessage);
                    } else {
                        Toast.makeText(this, DeciderActivity.this.getString(R.string.dvrrec_no_data), Toast.LENGTH_SHORT).show();
                        DeciderActivity.this.finish();
                    }
                } else if (mActivityToLaunch.equalsIgnoreCase("moviedetails")) {
                    lMessage.what = LAUNCH_MOVIE_DETAILS;
                    lMessage.obj = pathSegments.get(1);
                    mDeciderHandler.sendMessage(lMessage);
                } else if (mActivityToLaunch.equalsIgnoreCase("tvepisodedetails")) {
                    lMessage.what = LAUNCH_TVEPISODE_DETAILS;
                    lMessage.obj = pathSegments.get(1);
                    mDeciderHandler.sendMessage(lMessage);
                } else if (mActivityToLaunch.equalsIgnoreCase("tvseriesdetails")) {
                    lMessage.what = LAUNCH_TVSERIES_DETAILS;
                    lMessage.obj = pathSegments.get(1);
                    mDeciderHandler.sendMessage(lMessage);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references held by the activity once it is destroyed.
        mDeciderHandler = null;
        mUri = null;
    }

    @Override
    public void cleanUpResources() {

    }
}
