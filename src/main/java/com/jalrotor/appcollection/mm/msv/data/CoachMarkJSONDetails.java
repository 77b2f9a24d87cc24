/*
 * Holds the coach-mark settings of a JSON response as Gson binds them: the "CoachMark" object
 * fills coachMark, and its "Regions" array becomes a list of Region entries. Fields without
 * annotations are matched by their exact names, upper-case ones included, under Gson's default
 * naming.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CoachMarkJSONDetails extends ResponseData implements Serializable{
    @SerializedName("CoachMark")
    private CoachMark coachMark;

    public void setCoachMark(CoachMark coachMark) {
        this.coachMark = coachMark;
    }

    public CoachMark getCoachMark() {
        return coachMark;
    }

    public class CoachMark{
        /**
         * Filled from the JSON key COACHMARK_IMAGE_BASEURL, spelled exactly as the field.
         */
        private String COACHMARK_IMAGE_BASEURL;

        public String getCOACHMARK_IMAGE_BASEURL() {
            return COACHMARK_IMAGE_BASEURL;
        }

        public void setCOACHMARK_IMAGE_BASEURL(String COACHMARK_IMAGE_BASEURL) {
            this.COACHMARK_IMAGE_BASEURL = COACHMARK_IMAGE_BASEURL;
        }

        public String getCOACHMARK_IMAGE_NAME_BASE() {
            return COACHMARK_IMAGE_NAME_BASE;
        }

        public void setCOACHMARK_IMAGE_NAME_BASE(String COACHMARK_IMAGE_NAME_BASE) {
            this.COACHMARK_IMAGE_NAME_BASE = COACHMARK_IMAGE_NAME_BASE;
        }

        public void setRegions(List<Region> regions) {
            this.regions = regions;
        }

        private String COACHMARK_IMAGE_NAME_BASE;

        public List<Region> getRegions() {
            return regions;
        }

        /**
         * Bound from the "Regions" key; stays null when the response has no such key.
         */
        @SerializedName("Regions")
        private List<Region> regions;

        public class Region{

            /**
             * CoachMarkVersion and ImageCount are boxed Integers, so a missing key reads as null,
             * and unboxing that null to int throws NullPointerException.
             */
            private String RegionID;
            private Integer CoachMarkVersion;
            private Integer ImageCount;

            public String getRegionID() {
                return RegionID;
            }

            public void setRegionID(String regionID) {
                RegionID = regionID;
            }

            public Integer getCoachMarkVersion() {
                return CoachMarkVersion;
            }

            public void setCoachMarkVersion(Integer coachMarkVersion) {
                CoachMarkVersion = coachMarkVersion;
            }

            public Integer getImageCount() {
                return ImageCount;
            }

            public void setImageCount(Integer imageCount) {
                ImageCount = imageCount;
            }
        }
    }
}
