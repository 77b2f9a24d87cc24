/*
 * Holds the user's streaming choice, either the literal "Cloud" or a set-top box id, along with
 * the active DVR id, and keeps both in step with the app's preference manager.
 * getAppStreamingSource decides the effective source: it defaults to Cloud, and forces Cloud when
 * the device is out of home or the chosen box is not provisioned and online. The setters write the
 * choice back to the preferences and to the app's user profile. getActiveDVRId always reads the
 * preference again and fills it from the first known set-top box when it is empty.
 */
package com.jalrotor.appcollection.vmsmob.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalrotor.appcollection.BlackboardListener;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;

import java.util.List;

/**
 * This is a class provides methods for getting and setting details of the currently signed in user profile
 * assigned to the mobile device.
 */

public class VMSUserProfile implements BlackboardListener {

    private String mActiveStreamingSource;
    private String mActiveDVRId;
    private Context mContext;
    /**
     * Mirrors the last cloud-or-box decision made by getAppStreamingSource or by the home-status
     * callback.
     */
    private boolean bStreamFromCloud;
    private boolean deviceInHome;
    public String dvrFilterAppliedId;


    public boolean isStreamingFromCloud() {

         // Enforced VMS mode answers false before getAppStreamingSource runs, so its side effects
         // on the fields are skipped in that case.
         if (VmsMobilityController.getInstance().isEnforcedVms())
            return false;

        return ("Cloud"
                .equals(getAppStreamingSource())) ? true : false;

    }

    /***
     * @param context
     */
    public VMSUserProfile(Context context) {
        mContext = context;

        // Either value may be null here, and getAppStreamingSource and getActiveDVRId fill them in
        // later.
        mActiveStreamingSource = FiosTVApplication.getInstance().getPrefManager().getStreamFrom();
        mActiveDVRId = FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("stbbox_in_use_active_stbid");

        deviceInHome = false; // Default value is considered : outdoor
    }


    @Override
    public void onDeviceHomeStatusChange(boolean homeDevice) {

        deviceInHome = homeDevice ;
        // Only leaving home forces cloud; arriving home leaves the decision to the next
        // getAppStreamingSource call.
        if (!homeDevice) {
            bStreamFromCloud = true;
        }

    }

    public void clearActiveDvrId()
    {
        // Only the preference is cleared, but getActiveDVRId reads it again, so its next call
        // falls back to the first set-top box.
        FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("stbbox_in_use_active_stbid", null);
    }

    public String getAppStreamingSource() {

        // Overwrites any value set by the home-status callback with the session's current answer.
        deviceInHome =  Session.isDeviceInHome() ;

        // 1 Default to cloud playback
        if(mActiveStreamingSource == null){
            mActiveStreamingSource = FiosTVApplication.getInstance().getPrefManager().getStreamFrom();
            if(mActiveStreamingSource == null){
                mActiveStreamingSource = "Cloud";
            }
        }

        // 2 out of home or cloud selected: stream from cloud
        if (!deviceInHome || "Cloud".equals(mActiveStreamingSource) ) {
            // Example: with the device out of home and source "box7", this returns Cloud but
            // leaves "box7" stored, so it is used again once the device is home.
            bStreamFromCloud = true;
            return ("Cloud");
        }

        // home and active dvr id is not cloud

        bStreamFromCloud = false;

        // active dvr selected is not provisioned or offline then cloud
        if (!VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(mActiveStreamingSource))
        {
            // Unlike the out-of-home branch, this replaces the in-memory choice, so later calls
            // return Cloud even after the box comes online, until a setter stores the box again.
            bStreamFromCloud = true;
            mActiveStreamingSource = "Cloud";
            return ("Cloud");
        }

        // inhome and active dvr as streaming option
        return mActiveStreamingSource ;
    }

    public void setAppStreamSource(String source) {
        MsvLog.d("VMSUserProfile", " setAppStreamSource setting mActiveStreamingSource to: "+source);

        mActiveStreamingSource = source;

        // Update the persistent preference with active DVR selected
        if(!"Cloud".equals(mActiveStreamingSource)) {
            // A null source passes the Cloud check and then throws a NullPointerException here.
            // Re-selecting the box already stored as selected in the preferences skips the profile
            // and preference updates.
            if (!mActiveStreamingSource.equals(FiosTVApplication.getInstance().getPrefManager().getDvrSelectedFromPref())) {
                FiosTVApplication.getInstance().getUserProfile().setSettopBoxinUseByStbId(mActiveStreamingSource);
                mActiveDVRId = mActiveStreamingSource;
                FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("stbbox_in_use_active_stbid", mActiveDVRId);
            }
        } else {
            // Choosing Cloud keeps the remembered DVR as the profile's box in use instead of
            // clearing it.
            mActiveDVRId = FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("stbbox_in_use_active_stbid");
            FiosTVApplication.getInstance().getUserProfile().setSettopBoxinUseByStbId(mActiveDVRId);
        }
    }

    public void setStreamingSourceInPreferManager(String streamSource) {
        MsvLog.d("VMSUserProfile", " setStreamingSourceInPreferManager:" + streamSource);
        setAppStreamSource(streamSource);

        // Runs after the in-memory update and persists the choice that the constructor and
        // getAppStreamingSource read back later.
        FiosTVApplication.getInstance().getPrefManager().setStreamFrom(streamSource);
    }

    public String getActiveDVRId() {
        mActiveDVRId = FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("stbbox_in_use_active_stbid");
        if(TextUtils.isEmpty(mActiveDVRId)) {
            List<SettopBox> settopBx_list = StreamPortal.getInstance().getSetTopBoxes();
            // When the list is null or empty, the empty or null preference value is returned
            // unchanged.
            if(settopBx_list != null && settopBx_list.size() > 0) {
                SettopBox settopBx = settopBx_list.get(0);
                mActiveDVRId = settopBx.getStbId();
                FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("stbbox_in_use_active_stbid", mActiveDVRId);
            }
        }
        return mActiveDVRId;
    }

    public String getCurrentSource() {
        return mActiveStreamingSource;
    }

}
