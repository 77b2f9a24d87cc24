package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the start-up configuration "root" object: PropertyGroup[].property[], each
 * property a propertyID and PropertyValue pair.
 */
public class DeviceConfigJSONDetails extends ResponseData {
    @SerializedName("PropertyGroup")
    private List<PropertyGroup> propertyGroup;

    public List<PropertyGroup> getPropertyGroup() {
        return propertyGroup;
    }

    public static class PropertyGroup {
        @SerializedName("property")
        private List<Property> property;

        public List<Property> getProperty() {
            return property;
        }

        public static class Property {
            @SerializedName("propertyID")
            private String propertyID;
            @SerializedName("PropertyValue")
            private String propertyValue;

            public String getPropertyID() {
                return propertyID;
            }

            public String getPropertyValue() {
                return propertyValue;
            }
        }
    }
}
