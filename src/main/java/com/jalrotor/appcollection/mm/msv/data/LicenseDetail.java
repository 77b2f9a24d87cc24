package com.jalrotor.appcollection.mm.msv.data;

/**
 * One CatalogLicenseDetails entry of a licence list: device, product, media and whether the
 * licence is stored.
 */
public class LicenseDetail {
    private String deviceId;
    private String productId;
    private String mediaId;
    private boolean stored;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setStored(boolean stored) {
        this.stored = stored;
    }
}
