/*
 * Holds a stream's ad layout and answers which ad covers a player position. getUplynkAds picks a
 * slot's ads, which the static getCurrentAd then scans. The instance getCurrentAd does both steps
 * in one pass for a slot chosen by index.
 */
package com.jalrotor.appcollection.mm.msv.data.uplynkad;

import java.io.Serializable;
import java.util.Vector;

public class VodUplynkAdInfo implements Serializable {

    VodUplinkAd[] ads;
    float duration;
    float[] offsets;
    VodUplinkAdSlot[] slots;

    public VodUplinkAd[] getAds() {
        return ads;
    }

    public void setAds(VodUplinkAd[] ads) {
        this.ads = ads;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float[] getOffsets() {
        return offsets;
    }

    public void setOffsets(float[] offsets) {
        this.offsets = offsets;
    }

    public VodUplinkAdSlot[] getSlots() {
        return slots;
    }

    public void setSlots(VodUplinkAdSlot[] slots) {
        this.slots = slots;
    }

    /**
     * Keeps array order; ads and the slot's id must be non-null, and an empty Vector comes back
     * when no ad names this slot.
     */
    public Vector<VodUplinkAd> getUplynkAds(VodUplinkAdSlot slot){

        Vector<VodUplinkAd> adsList = new Vector<VodUplinkAd>();

        String slotID = slot.getId();
        for (int i=0;i< ads.length;i++){
            if (slotID.equals(ads[i].slot)){
                adsList.add(ads[i]);
            }
        }
        return adsList;
    }

    /**
     * A slotPosition outside 0 to slots.length - 1 returns null at once. Times are truncated
     * before scaling: start 12.7 and end 30.2 become 12000 and 30000, so position 30100 finds
     * nothing. The first match wins.
     */
    public VodUplinkAd getCurrentAd(int playerPromptPosition, int slotPosition){
        int timeval1;
        int timeval2;

        if (slots.length > slotPosition && slotPosition >= 0){
            //check for ads to be shown in the given slot
            String slots1Id = slots[slotPosition].getId();
            for (int i=0; i<ads.length; i++){
                if (slots1Id.equals(ads[i].slot)){
                    timeval1 = (int) (ads[i].getStart_time())*1000;
                    timeval2 = (int) (ads[i].getEnd_time())*1000;
                    if (timeval1 <= playerPromptPosition && timeval2 >= playerPromptPosition){
                        return ads[i];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same inclusive test over a given list, such as one from getUplynkAds; an empty list returns
     * null.
     */
    public static VodUplinkAd getCurrentAd(int playerPromptPosition, Vector<VodUplinkAd> adsList){

        int timeval1;
        int timeval2;
        int loopmax = adsList.size();
        for (int i=0; i<loopmax; i++){
            VodUplinkAd ad = adsList.elementAt(i);
            timeval1 = (int) (ad.getStart_time())*1000;
            timeval2 = (int) (ad.getEnd_time())*1000;
            if (timeval1 <= playerPromptPosition &&  timeval2 >= playerPromptPosition){
                return ad;
            }
        }
        return null;
    }
}
