/*
 * Fetches the account's profile with a form-encoded POST, parses the XML reply and copies its
 * fields into the profile object held by the shared app data. execute runs the request on the io
 * scheduler. A nonzero result code is logged to analytics and thrown as an error. Code zero fills
 * the profile, saves the primary user id in preferences, and registers the profile and VAS flag
 * with the application. The outcome goes to a CommandDisposableObserver built from this command
 * and observed on the main thread.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.MsvProfileXMLHandler;
import com.jalrotor.appcollection.mm.msv.data.MsvUserProfile;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.XMLParseHelper;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.util.CommandDisposableObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

public class GetMsvProfileCmd extends Command {

    private final static String CLASSTAG = "GetMsvProfileCmd";

    /**
     * Created once per command; execute replaces it with the handler returned by parseXml and then
     * reads its result code and fields.
     */
    private MsvProfileXMLHandler profileXmlHandler;
    private MSVAppData msvAppData;

    public GetMsvProfileCmd(CommandListener listener) {
        super(listener);
        profileXmlHandler = new MsvProfileXMLHandler();
        msvAppData = FiosTVApplication.GetMsvAppData();
    }

    @Override
    public void execute() {

        // Both values are final so the callable below can capture them; the URL is read from the
        // environment at execute time, not at construction.
        final String url = msvAppData.getEnv().getUrlAccountMgrSrv();
        final String postData = UrlComposer.getPostData(22, null);
        MsvLog.v(CLASSTAG , "fetchUserProfile() :: url = " + url );
        MsvLog.v(CLASSTAG , "fetchUserProfile() :: postData = " + postData );

        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                BaseRequester baseRequester = new BaseRequester();
                String profileXmlResponse = baseRequester.postFormUrlEncoded(HttpUrl.parse(url), postData);
                // The returned handler replaces the field, so all later reads in this callable see
                // the parsed reply.
                profileXmlHandler = XMLParseHelper.parseXml(profileXmlResponse, profileXmlHandler);

                // Zero is the only success code; any other value ends the callable with the error
                // from AppUtils.getErrorObject.
                if (profileXmlHandler.getResultCode() != 0) {

                    HydraAnalytics.getInstance().logErrorMetrics("Fetch MSV Profile", "" + profileXmlHandler.getResultCode());

                    MsvLog.i(CLASSTAG, "GET_MSV_PROFILE_REQUEST ::Result Code.... " + profileXmlHandler.getResultCode());
                    MsvLog.i(CLASSTAG, "GET_MSV_PROFILE_REQUEST ::Could not fetch user profile ...");

                    // Throwing inside fromCallable makes the Observable emit onError, and no
                    // profile setter has run yet on this branch.
                    throw AppUtils.getErrorObject(String.valueOf(profileXmlHandler.getResultCode()));

                } else {

                    // The profile from the app data is changed in place and later handed to the
                    // application object as well.
                    MsvUserProfile msvUserProfile = msvAppData.getMsvProfile();

                    msvUserProfile.setDataObtainedFromServer(true);

                    msvUserProfile.setCity(profileXmlHandler.getCity());
                    msvUserProfile.setZip(profileXmlHandler.getZip());
                    String timeOffset = profileXmlHandler.getTimeZoneOffset();
                    // Integer.parseInt throws NumberFormatException for a null or non-numeric
                    // offset; the callable then errors after the flag, city and zip above are
                    // already set.
                    msvUserProfile.setTimeOffset(Integer.parseInt(timeOffset));
                    msvUserProfile.setUserType(profileXmlHandler.getUserType());
                    msvUserProfile.setDomain(profileXmlHandler.getDomain());
                    msvUserProfile.setUserId(profileXmlHandler.getUserId());
                    msvUserProfile.setPrimaryUserId(profileXmlHandler.getPrimaryUserId());

                    String userID = profileXmlHandler.getPrimaryUserId();
                    MsvLog.d(CLASSTAG, "User Profile: primaryUserID: " + userID);
                    // Only null triggers the fallback; an empty primary id is stored as is. For
                    // example, a null primary id with session user "u1" stores "u1" in
                    // preferences.
                    if(userID == null)
                    {
                        userID = Session.getAccount().getUserId();
                        MsvLog.d(CLASSTAG, "User Profile: primaryUserID was null so using userId: " + userID);
                    }
                    FiosTVApplication.getInstance().getPrefManager().setPrimaryId(userID);

                    msvUserProfile.setSubUserFlag(profileXmlHandler.getSubUserFlag());
                    msvUserProfile.setSubUserMPAARating(profileXmlHandler.getSubUserMPAARating());
                    msvUserProfile.setSubUserTVRating(profileXmlHandler.getSubUserTVRating());
                    msvUserProfile.setAllowPurchase(profileXmlHandler.getAllowPurchase());
                    MsvLog.d(CLASSTAG, "User Profile: " + msvUserProfile.toString());

                    msvUserProfile.setHasVASOnlyService(profileXmlHandler.isHasVASOnlyService());

                    // The VAS flag is kept both on the profile object and application-wide.
                    FiosTVApplication.setVASAccount(profileXmlHandler.isHasVASOnlyService());
                    if (profileXmlHandler.isHasVASOnlyService()) {
                        MsvLog.v(CLASSTAG, "setVASAccount to true");
                    } else {
                        MsvLog.v(CLASSTAG, "setVASAccount to false");
                    }

                    FiosTVApplication.getInstance().setMsvUserProfile(msvUserProfile);

                    // The emitted value carries only success; the data itself lives in the shared
                    // profile.
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommandDisposableObserver<Boolean>(GetMsvProfileCmd.this));
    }
}
