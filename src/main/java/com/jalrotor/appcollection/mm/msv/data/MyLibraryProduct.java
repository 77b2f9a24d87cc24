package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.mm.tvepisodes.TVEpisodeProduct;

/**
 * Library item built on a TV episode product, adding purchase, download and DRM state.
 */
public class MyLibraryProduct extends TVEpisodeProduct {
	/*
	 * Download Item fields
	 */

	private String assetId;
	private String mediaId;
	private int productStatus;
	private String licenseType;
	private String purchasePrice;
	private int purchaseType;
	private String purchaseDate;
	private String fileName;
	private String filePath;
	private int downloadState;
	/**
	 * An int, so sizes above Integer.MAX_VALUE, about 2 GB, cannot be held.
	 */
	private int bytesDownloaded;
	private int drmType;
	private String assetName;
	private String programInfoValue;
	private String otherInfoValue;
	private int assetStatus;
	private int timeStamp;

	public String getProgramInfoValue() {
		return programInfoValue;
	}

	public void setProgramInfoValue(String programInfoValue) {
		this.programInfoValue = programInfoValue;
	}

	public String getOtherInfoValue() {
		return otherInfoValue;
	}

	public void setOtherInfoValue(String otherInfoValue) {
		this.otherInfoValue = otherInfoValue;
	}

	public int getAssetStatus() {
		return assetStatus;
	}

	public void setAssetStatus(int assetStatus) {
		this.assetStatus = assetStatus;
	}

	/**
	 * -1 marks that no download has started yet.
	 */
	public MyLibraryProduct() {
		super();

		// The download state, none yet
		downloadState = -1;
	}

	/**
	 * Unlike the no-arg constructor, these leave downloadState at 0, not -1.
	 */
	public MyLibraryProduct(TVEpisodeProduct product) {
		super(product);
	}

	/**
	 * downloadState stays 0 here as well.
	 */
	public MyLibraryProduct(Product product) {
		super(product);
	}

	/**
	 * @return the mediaId
	 */
	public String getMediaId() {
		return mediaId;
	}

	/**
	 * @param mediaId
	 *            the mediaId to set
	 */
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	/**
	 * @return the productStatus
	 */
	public int getProductStatus() {
		return productStatus;
	}

	/**
	 * @param productStatus
	 *            the productStatus to set
	 */
	public void setProductStatus(int productStatus) {
		this.productStatus = productStatus;
	}

	/**
	 * @return the purchasePrice
	 */
	public String getPurchasePrice() {
		return purchasePrice;
	}

	/**
	 * @param purchasePrice
	 *            the purchasePrice to set
	 */
	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	/**
	 * @return the purchaseType
	 */
	public int getPurchaseType() {
		return purchaseType;
	}

	/**
	 * @param purchaseType
	 *            the purchaseType to set
	 */
	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}

	/**
	 * @return the purchaseDate
	 */
	public String getPurchaseDate() {
		return purchaseDate;
	}

	/**
	 * @param purchaseDate
	 *            the purchaseDate to set
	 */
	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath
	 *            the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @return the downloadState
	 */
	public int getDownloadState() {
		return downloadState;
	}

	/**
	 * @param downloadState
	 *            the downloadState to set
	 */
	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	/**
	 * @return the bytesDownloaded
	 */
	public int getBytesDownloaded() {
		return bytesDownloaded;
	}

	/**
	 * @param bytesDownloaded
	 *            the bytesDownloaded to set
	 */
	public void setBytesDownloaded(int bytesDownloaded) {
		this.bytesDownloaded = bytesDownloaded;
	}

	/**
	 * @return the drmType
	 */
	public int getDrmType() {
		return drmType;
	}

	/**
	 * @param drmType
	 *            the drmType to set
	 */
	public void setDrmType(int drmType) {
		this.drmType = drmType;
	}

	/**
	 * @return the assetName
	 */
	public String getAssetName() {
		return assetName;
	}

	/**
	 * @param assetName
	 *            the assetName to set
	 */
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * @return the licenseType
	 */
	public String getLicenseType() {
		return licenseType;
	}

	/**
	 * @param licenseType
	 *            the licenseType to set
	 */
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	/**
	 * @return the assetId
	 */
	public String getAssetId() {
		return assetId;
	}

	/**
	 * @param assetId
	 *            the assetId to set
	 */
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}
	
	public int getTimeStamp() {
		return timeStamp;
	}

	/**
	 * An int timestamp; its unit is set by the caller.
	 */
	public void setTimeStamp(int timeStamp) {
		this.timeStamp = timeStamp;
	}
}
