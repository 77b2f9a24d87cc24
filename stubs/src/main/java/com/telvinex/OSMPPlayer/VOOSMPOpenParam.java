// Stand-in for the native video player SDK's open parameters: decoder flags and, where the caller
// knows it, the stream's duration in milliseconds (0 when not given).
package com.telvinex.OSMPPlayer;

public class VOOSMPOpenParam {

    private int mDecoderType;
    private long mDuration;

    public void setDecoderType(int decoderType) {
        mDecoderType = decoderType;
    }

    public int getDecoderType() {
        return mDecoderType;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }
}
