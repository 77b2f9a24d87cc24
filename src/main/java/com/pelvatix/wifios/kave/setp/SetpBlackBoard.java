/*
 * Lazily created, process-wide holder for the current set-top box's name and id, which
 * startDeviceDiscovery reads to build its digest; nothing is sent while the name is null.
 */
package com.pelvatix.wifios.kave.setp;

public class SetpBlackBoard
{
    private static SetpBlackBoard mInstance = null;
    private String stbName;
    private String stbId;

    public static SetpBlackBoard getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new SetpBlackBoard();
        }
        return mInstance;
    }

    public String getStbName() {
        return stbName;
    }

    public void setStbName(String stbName) {
        this.stbName = stbName;
    }

    public String getStbId() {
        return stbId;
    }

    public void setStbId(String stbId) {
        this.stbId = stbId;
    }
}
