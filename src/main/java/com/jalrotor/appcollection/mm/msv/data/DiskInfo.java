/*
 * Serializable pairing of a DVR disk-usage record with the name of the set-top box it belongs to.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.vmsmob.data.DVRDiskUsageData;

import java.io.Serializable;

public class DiskInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String setTopBoxName;
    private DVRDiskUsageData dvrHardDiskInfo;

    /**
     * The constructor goes through the setters, so anything added to them also runs at
     * construction.
     */
    public DiskInfo(DVRDiskUsageData dvrDiskUsageData, String setToBoxName) {
        setDvrHardDiskInfo(dvrDiskUsageData);
        setSetTopBoxName(setToBoxName);
    }

    public DVRDiskUsageData getDvrHardDiskInfo() {
        return dvrHardDiskInfo;
    }

    public void setDvrHardDiskInfo(DVRDiskUsageData dvrHardDiskInfo) {
        this.dvrHardDiskInfo = dvrHardDiskInfo;
    }

    public String getSetTopBoxName() {
        return setTopBoxName;
    }

    public void setSetTopBoxName(String setTopBoxName) {
        this.setTopBoxName = setTopBoxName;
    }
}
