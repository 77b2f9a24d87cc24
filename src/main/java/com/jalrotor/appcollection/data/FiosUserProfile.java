/*
 * Holds the signed-in account's profile: its name, email, real name, subscriber flag, and its
 * set-top boxes. The box lists arrive as LiveData; watch() attaches forever-observers on the main
 * thread that copy each emitted list into plain fields. Most lookups read those fields, so
 * DVR-list lookups return null, empty or false until the first emission. The box in use is not a
 * field but an index persisted in the app's preferences, and the current-box getters and setters
 * read it through getSettopBoxInUseIndex, which resets out-of-range values to 0. setTimeOffset
 * also fills the static timezone and calendar shared by all instances.
 */
package com.jalrotor.appcollection.data;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class FiosUserProfile {
    private static final String TAG = FiosUserProfile.class.getSimpleName();

    private String accountName;
    /**
     * Holds the last list emitted by liveDvrBoxes, written by liveDvrBoxesObserver; null until
     * watch() has run and the source has emitted.
     */
    private List<SettopBox> dvrBoxes;
    /**
     * Filled the same way from liveAllBoxes, but getRegionId, isSTBAvailalble and getVhoId also
     * load it from the session singleton while it is still null.
     */
    private List<SettopBox> allBoxes;
    private String emailAddress;
    /**
     * Static, so every profile shares one timezone and one calendar; setTimeOffset replaces both
     * together.
     */
    public static TimeZone STB_TIMEZONE;
    public static Calendar CALENDAR;
    public static boolean isDVRAvailable = true;
    /**
     * Raw offset last passed to setTimeOffset, returned unchanged by getTimeOffset.
     */
    private int mOffset;

    private LiveData<List<SettopBox>> liveDvrBoxes;
    private LiveData<List<SettopBox>>  liveAllBoxes;
    private LiveData<SettopBox> liveSettopBoxInUse;
    private boolean isSubscriber;
    private String userRealName;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String name) {
        accountName = name;
    }


    public LiveData<List<SettopBox>> getDvrBoxes() {
        return liveDvrBoxes;
    }

    public void setDvrBoxes(LiveData<List<SettopBox>> dvrBoxes) {
        this.liveDvrBoxes = dvrBoxes;
    }

    public LiveData<List<SettopBox>>  getAllBoxes() {
        return liveAllBoxes;
    }

    public void setAllBoxes(LiveData<List<SettopBox>>  allBoxes) {
        this.liveAllBoxes = allBoxes;
    }

    public void setLiveSettopBoxInUse (final LiveData<SettopBox> setTopBoxesInUse){
        this.liveSettopBoxInUse = setTopBoxesInUse;
    }

    /***
     * Hook this object to the live data sources. Initially the values will be null until the data is loaded,
     * but it will allow us to listen to the data for changes by just attaching the livedata object and waiting for background data
     * load events to happen before trying to access the data objects directly
     */
    public void watch() {
        // A null source is skipped, so the LiveData setters must run before watch(). A
        // forever-observer counts as active, so once the posted registration has run, later calls
        // skip this source; an active observer added elsewhere also makes this check skip
        // registration.
        if (liveDvrBoxes != null && ! liveDvrBoxes.hasActiveObservers()) {
            // this has to be on the UI thread
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
               @Override
               public void run() {
                   // observeForever dispatches the source's current value at once if it already
                   // has one, so dvrBoxes is filled here without waiting for a new emission.
                   liveDvrBoxes.observeForever(liveDvrBoxesObserver);
               }
        });
        }
        if (liveAllBoxes != null && ! liveAllBoxes.hasActiveObservers()) {
            // this has to be on the UI thread
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    liveAllBoxes.observeForever(liveAllBoxesObserver);
                }
            });
        }
    }

    public void unwatch() {
        // Removal runs whenever the source is set. Removing a forever-observer
        // is posted to the main thread, where LiveData requires it.
        if (liveDvrBoxes != null) {
            // remove the observers. This has to be on the UI thread
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // LiveData's removeObserver does nothing for an observer that was never added,
                    // so unwatch can run before watch.
                    liveDvrBoxes.removeObserver(liveDvrBoxesObserver);
                }
            });
        }
        if (liveAllBoxes != null) {
            // remove the observers. This has to be on the UI thread
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    liveAllBoxes.removeObserver(liveAllBoxesObserver);
                }
            });
        }
    }

    private Observer<List<SettopBox>> liveDvrBoxesObserver = new Observer<List<SettopBox>>() {
        @Override
        public void onChanged(@Nullable List<SettopBox> settopBoxes) {
            // Reads the source's current value rather than the callback argument; the field gets
            // the same list reference, so setters such as setStatus change the list the LiveData
            // holds.
            dvrBoxes = liveDvrBoxes.getValue();
        }
    };

    private Observer<List<SettopBox>> liveAllBoxesObserver = new Observer<List<SettopBox>>() {
        @Override
        public void onChanged(@Nullable List<SettopBox> settopBoxes) {
            allBoxes = liveAllBoxes.getValue();
        }
    };

    /**
     * Passes the id to the session singleton first, whatever the outcome, then finds the id's
     * position in dvrBoxes and stores it as the in-use index. It returns false for a null id, an
     * unloaded list or an id not present, and leaves the stored index unchanged. Example: boxes
     * [A, B, C] and B's id store index 1 and return true.
     */
    public boolean setSettopBoxinUseByStbId(String stbId) {
        StreamPortal.getInstance().setSettopBoxInUse(stbId);
        MsvLog.d(TAG, "Changing DVR Box: setSettopBoxinUseByStbId:" + stbId);
        if(stbId==null || dvrBoxes==null){
            return false;
        }
        for (int i = 0; i < dvrBoxes.size(); i++) {
            // The first box with a matching id wins if ids repeat.
            if (dvrBoxes.get(i).getStbId().equals(stbId)) {
               setSettopBoxInUseIndex(i);
               return true;
            }
        }
        return false;
    }

    /**
     * Example with 3 boxes: index 2 stores 2 and returns true; index 5 or -1 stores 0 and returns
     * false.
     */
    public boolean setSettopBoxinUse(int index) {
        MsvLog.d(TAG, "Changing DVR Box: setSettopBoxinUse:" + index);
        // Any index outside 0..size-1 falls back to box 0 and reports false, and so does a call
        // that comes before this profile's copy of the DVR list has loaded.
        if (dvrBoxes != null && index <= dvrBoxes.size()-1 && index >= 0) {
            setSettopBoxInUseIndex(index);
            return true;
        } else {
            setSettopBoxInUseIndex(0);
            return false;
        }
    }

    public int getSettopBoxinUse(){
        // The logging and the return each read the preference, and both reads go through the same
        // range reset.
        MsvLog.d(TAG, "Settop Box in use index :" + getSettopBoxInUseIndex());
        return getSettopBoxInUseIndex();
    }

    /**
     * Names keep dvrBoxes order, so an array position is the index setSettopBoxinUse expects; an
     * unloaded or empty list gives an empty array.
     */
    public String[] getSetTopNames(){
        List<String> list = new ArrayList<String>();

        if (dvrBoxes != null && dvrBoxes.size() > 0) {
            for (int i = 0; i < dvrBoxes.size(); i++) {
                list.add(dvrBoxes.get(i).getDisplayName());
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Linear search by id; null when the id is absent or the list is unloaded.
     */
    public String getSetTopName( String stbId){
        if (dvrBoxes != null && dvrBoxes.size() > 0) {
            for (int i = 0; i < dvrBoxes.size(); i++) {
                if (dvrBoxes.get(i).getStbId().equals(stbId)) {
                    return dvrBoxes.get(i).getDisplayName();
                }
            }
        }
       return null;
    }


    /**
     * Returns the list's own element, so setters called on it change this profile's data.
     */
    public SettopBox getSetTopBoxInstance(String stbId){
        if (dvrBoxes != null && dvrBoxes.size() > 0) {
            for (int i = 0; i < dvrBoxes.size(); i++) {
                if (dvrBoxes.get(i).getStbId().equals(stbId)) {
                    return dvrBoxes.get(i);
                }
            }
        }
        return null;
    }

    // Returns the region id of the box in use, falling back to the environment value and then the stored one
    public String getRegionId() {
        String strReturn = null;
        // Any exception in the lookups is caught below and logged, and the method then returns
        // whatever strReturn held at that point, possibly null.
        try {
            if(allBoxes == null){
                // The session list stays in the field until the observer replaces it with an
                // emitted value.
                allBoxes = StreamPortal.getInstance().getSetTopBoxes();
            }

            if ( allBoxes != null && allBoxes.size() > 0) {
                // The index comes from getSettopBoxInUseIndex, whose range check uses dvrBoxes.
                strReturn = allBoxes.get(getSettopBoxInUseIndex()).getRegionId();
            }

            if (strReturn == null) {
                strReturn = FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraRegionIDVal();
            }

            if (strReturn == null) {
                strReturn = CommonUtils.getRegionId();
            }
        }catch (Exception e){
            MsvLog.e("FiOS", e);
        }

        return strReturn;
    }
    /**
     * True only when the full box list, loaded from the session singleton if needed, has at least
     * one entry.
     */
    public boolean isSTBAvailalble(){
        if(allBoxes == null){
            allBoxes = StreamPortal.getInstance().getSetTopBoxes();
        }
        if (allBoxes == null || allBoxes.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public void setRegionId(String strReturn) {
        if (dvrBoxes != null && dvrBoxes.size() > 0) {
            dvrBoxes.get(getSettopBoxInUseIndex()).setRegionId(strReturn);
        }
    }

    public String getStbModel() {
        // An empty list gives "", an unloaded list gives null, and otherwise the model of the
        // in-use box is returned.
        if (dvrBoxes != null && dvrBoxes.size() == 0) {
            return "";
        }
        if (dvrBoxes != null && dvrBoxes.size() > 0) {
            return dvrBoxes.get(getSettopBoxInUseIndex()).getModel();
        }

        return null;
    }

    public void setStatus(String strReturn) {
        if (dvrBoxes != null && dvrBoxes.size() > 0) {
            dvrBoxes.get(getSettopBoxInUseIndex()).setStatus(strReturn);
        }
    }

    public String getStbId() {
        // Gives "" both when the list is unloaded and when it is empty.
        if (dvrBoxes != null && dvrBoxes.size() != 0) {
            return dvrBoxes.get(getSettopBoxInUseIndex()).getStbId();
        }

        return "";
    }

    public void setStbId(String strReturn) {
        if (dvrBoxes != null && dvrBoxes.size() > 0) {
            dvrBoxes.get(getSettopBoxInUseIndex()).setStbId(strReturn);
        }
    }
    public String getDisplayName() {
        String strReturn = "";
        try {
            // There is no null check here: with dvrBoxes null the size call throws, and the catch
            // makes the method return "".
            if (dvrBoxes.size() == 0) {
                return "";
            }
            return dvrBoxes
                    .get(getSettopBoxInUseIndex())
                    .getDisplayName();

        }catch (Exception e){
            MsvLog.e("FiOS", e);
        }

        return strReturn;
    }

    public String getDisplay() {
        String strReturn = "";
        try {
            if (dvrBoxes.size() == 0) {
                return "";
            }
            String firendlyName = dvrBoxes
                    .get(getSettopBoxInUseIndex())
                    .getDisplayName();
            // Names longer than 12 characters keep their first 10 and get " ..." appended: a
            // 15-character name becomes 14 characters. Names of 12 or fewer are returned whole.
            if (firendlyName.length() > 12) {
                firendlyName = firendlyName.substring(0, 10) +" ...";
            }else{ //Setting default value if the firendlyName length less then 12.
                firendlyName = dvrBoxes.get(getSettopBoxInUseIndex()).getDisplayName();
            }
            return  firendlyName;
        }catch (Exception e){
            MsvLog.e("FiOS", e);
        }

        return strReturn;
    }

    public void setDisplay(String strReturn) {
        if (dvrBoxes != null && dvrBoxes.size() > 0) {
            dvrBoxes.get(getSettopBoxInUseIndex()).setDisplayName(strReturn);
        }
    }

    /**
     * When both lists are loaded this returns the first entry of allBoxes, whatever box is in use.
     * The in-use DVR box is used only when allBoxes is null or empty, and "" is returned whenever
     * dvrBoxes is null or empty.
     */
    public String getVhoId() {
        if(allBoxes == null){
            allBoxes = StreamPortal.getInstance().getSetTopBoxes();
        }
        if (dvrBoxes != null && dvrBoxes.size() != 0) {
            if ( allBoxes != null && allBoxes.size() > 0) {
                return allBoxes.get(0).getVho();
            }
            return dvrBoxes.get(getSettopBoxInUseIndex()).getVho();
        }

        return "";
    }

    public void setTimeOffset(int offset) {
        mOffset = offset;
        // The static fields change for every instance, and the calendar is created fresh at the
        // current time in the new zone.
        STB_TIMEZONE = CommonUtils.getTimeZone(offset);
        CALENDAR = Calendar.getInstance(STB_TIMEZONE);
    }

    public int getTimeOffset() {
        return mOffset;
    }

    /**
     * Updates only the first box whose id matches; nothing changes when none matches or the list
     * is unloaded.
     */
    public void setStatus(String stbId, String status) {
        if (dvrBoxes != null && dvrBoxes.size() > 0) {
            for (int i = 0; i < dvrBoxes.size(); i++) {
                if (dvrBoxes.get(i).getStbId().equals(stbId)) {
                    dvrBoxes.get(i).setStatus(status);
                    return;
                }
            }
        }
    }

    /**
     * Gives "" when no box matches or the list is unloaded.
     */
    public String getStatus(String stbId) {
        if (dvrBoxes != null && dvrBoxes.size() > 0) {
            for (int i = 0; i < dvrBoxes.size(); i++) {
                if (dvrBoxes.get(i).getStbId().equals(stbId)) {
                    return dvrBoxes.get(i).getStatus();
                }
            }
        }
        return "";
    }

    private void setSettopBoxInUseIndex(int index) {
        // The in-use index is kept only in the app's preferences under this key, so it outlives
        // this object.
        FiosTVApplication.getInstance().getPrefManager()
                .setIntegerPrefValue("stbbox_in_use_index", index);
    }

    private int getSettopBoxInUseIndex() {
        int index = FiosTVApplication.getInstance().getPrefManager()
                .getIntegerPrefValue("stbbox_in_use_index");
        // Example: a stored 4 with 3 boxes is reset to 0 and written back. While the list is null
        // or empty, only the value -1 is reset.
        if ((dvrBoxes != null && dvrBoxes.size() > 0 && index > -1 && index > dvrBoxes.size() - 1)
                || index == -1) {
            setSettopBoxInUseIndex(0);
            index = 0;
        }
        return index;
    }

   public boolean isSubscriber() {
        return isSubscriber;
   }

   public void setIsSubscriber(boolean isSubscriber) {
        this.isSubscriber = isSubscriber;
   }

   public void setUserRealName(String realName) {
        this.userRealName = realName;
   }


   public String getUserRealName() {
        return this.userRealName;
   }
   public void  setEmailAddress(String email)
   {
       this.emailAddress = email;
   }
   public String getEmailAddress(){
        return this.emailAddress;
    }
}
