/*
 * Holds the data needed to request and play one streamed title: display names, catalog, product,
 * media, purchase and device identifiers, descriptive metadata, and the media format strings sent
 * to the catalog service. The constructor copies its arguments into public fields. It then picks
 * the HD format string from the product's declared media format.
 */
package com.jalrotor.appcollection.mm.service.streaming;

import android.text.TextUtils;

import com.jalrotor.tve.models.ContentDetail;

import java.io.Serializable;

public class StreamingItem implements Serializable {

	public String name;
	public String episodeName;
	/**
	 * These defaults apply unless the constructor or a caller overwrites them.
	 */
	public String mRentalType = "WATCH_NOW";
	public String mediaFormatWiFi = "HLS_SM_SD_WIFI";
	public String mediaFormatMobile = "HLS_SM_SD_MOBILE_A";
	public String mediaFormatHD = "HLS_SM_HD";
	public ContentDetail product;
	public String network;
	public String length;
	public String contentType;
	public String contentLength;
	public String genres;
	public String contentID;
	/**
	 * The DRM type defaults to 1 and is not set by the constructor.
	 */
	public int drmType = 1;
	public String mPurchaseId;
	public String contentName;
	public String mTransId;
	public String mProductId;
	public String mMediaID;
	public String mPackageTypeID;
	public boolean mIsSub;
	public int mPurchaseType;
	public String deviceID;
	

	/**
	 * The product must be non-null, because its media format is read here.
	 */
	public StreamingItem(String name, String episodeName, String contentName, String productId, String purchaseID, String transID, String mediaID, String packageTypeID, boolean isSub, String contentID, String deviceID, String contentType, int purchaseType, String length, String genres, String contentLength, ContentDetail product) {
		this.contentName = name;
		this.mProductId = productId;
		this.name = contentName;
		this.episodeName = episodeName;
		this.mPurchaseId = purchaseID;
		this.mTransId = transID;
		this.mMediaID = mediaID;
		this.mPackageTypeID = packageTypeID;
		this.mIsSub = isSub;
		this.contentID = contentID;
		this.deviceID = deviceID;
		this.contentType = contentType;
		this.mPurchaseType = purchaseType;
		this.contentLength = length;
		this.genres = genres;
		this.length = contentLength;
		this.product = product;
		// An empty or null media format keeps the default HLS_SM_HD. Otherwise the format is
		// upper-cased before the comparison, so "hd" gives HLS_SM_HD and "SD" gives HLS_SM_SD.
		if (!TextUtils.isEmpty(this.product.getMediaFormat())) {
			String format = this.product.getMediaFormat().toUpperCase();
			if (TextUtils.equals("HD", format)) {
				mediaFormatHD = "HLS_SM_HD";
			} else {
				mediaFormatHD = "HLS_SM_SD";
			}
		}

	}

}
