package com.jalrotor.appcollection.mm.msv.data;

import java.io.Serializable;

/**
 * This class holds the promotion data
 */
public class Promotion implements Serializable {

	/**
	 * Fixed version, so serialized instances stay readable while the fields keep the same shape.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Promotion ids are compared as strings, so "099" would not match "99".
	 */
	public static final String FIRST_TIME_RENTAL_FREE_EA = "99";
	public static final String FIRST_RENTAL_IS_ON_US = "100";
	
	/**
	 * Further known promotion ids, also compared as text.
	 */
	public static final String CVC_OFFER_1 = "101";
	public static final String CVC_OFFER_2 = "102";

	private String id;
	private String description;
	private String expiryDate;
	/**
	 * Counts and dates are kept as the raw text received, not parsed, so callers must convert
	 * them.
	 */
	private String totalPurchasesToQualify;
	private String purchasesLeftToQualify;
	private String redemptionExpDate;
	
    /**
	 * @return the redemptionExpDate
	 */
	public String getRedemptionExpDate() {
		return redemptionExpDate;
	}
	/**
	 * @param redemptionExpDate the redemptionExpDate to set
	 */
	public void setRedemptionExpDate(String redemptionExpDate) {
		this.redemptionExpDate = redemptionExpDate;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the expiryDate
	 */
	public String getExpiryDate() {
		return expiryDate;
	}
	/**
	 * @param expiryDate the expiryDate to set
	 */
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	/**
	 * @return the totalPurchasesToQualify
	 */
	public String getTotalPurchasesToQualify() {
		return totalPurchasesToQualify;
	}
	/**
	 * @param totalPurchasesToQualify the totalPurchasesToQualify to set
	 */
	public void setTotalPurchasesToQualify(String totalPurchasesToQualify) {
		this.totalPurchasesToQualify = totalPurchasesToQualify;
	}
	/**
	 * @return the purchasesLeftToQualify
	 */
	public String getPurchasesLeftToQualify() {
		return purchasesLeftToQualify;
	}
	/**
	 * @param purchasesLeftToQualify the purchasesLeftToQualify to set
	 */
	public void setPurchasesLeftToQualify(String purchasesLeftToQualify) {
		this.purchasesLeftToQualify = purchasesLeftToQualify;
	}
}
