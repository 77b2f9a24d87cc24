// Stand-in for the native video player SDK's track (asset) selection types.
package com.telvinex.OSMPPlayer;

public interface VOCommonPlayerAssetSelection {

    /** Key/value properties of one track, e.g. "language". */
    interface VOOSMPAssetProperty {
        int getPropertyCount();

        String getKey(int index);

        Object getValue(int index);
    }

    /** The tracks now playing; -1 where none is. */
    interface VOOSMPAssetIndex {
        int getAudioIndex();

        int getSubtitleIndex();
    }
}
