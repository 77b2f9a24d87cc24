package com.jalrotor.appcollection.data;

import java.util.List;

/**
 * The concurrent stream check answer: "code" is "0" when a stream slot is granted and "1" when
 * the limit is reached, in which case "devicesList" names the devices holding the streams.
 */
public class CSRestrictionsData extends ResponseData {
    private String code;
    private List<DevicesList> devicesList;

    public String getCode() {
        return code;
    }

    public List<DevicesList> getDevicesList() {
        return devicesList;
    }

    /**
     * One device that holds a stream; value is its display name.
     */
    public static class DevicesList {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
