/*
 * Serializable snapshot of one download's state: the source URL, destination and temporary paths,
 * two sizes and the bytes received, account and catalog identifiers, license and DRM details,
 * completion and token flags, a timestamp and a state machine id. The constructor copies each
 * argument into a protected field. Only the URL has a getter, so code in this package or in a
 * subclass reads the other fields directly.
 */
package com.jalrotor.appcollection.mm.service.download;

import com.jalrotor.tve.models.ContentItem;

import java.io.Serializable;

public class DownloadMemento implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored mementos readable while the serialized fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3402052859388014866L;
	
	protected String 	m_url;
	protected String 	m_displayName;
	protected String 	m_destPath;
	protected String 	m_destFilename;
	protected String 	m_tmpPath;
	protected long 		m_downloadFilesize;
	protected long 		m_filesize;
	protected long 		m_bytesDownloaded;
	protected String 	m_userID;
	protected String 	m_domain; 
	protected String 	m_productID;
	protected String 	m_assetID;
	protected String 	m_mediaID;
	protected String 	m_packageID;
	protected String 	m_licenseType;
	protected boolean 	m_subscription;
	protected String 	m_contentID;
	protected ContentItem.SubscriptionChannels m_subscriptionType;
	protected boolean 	m_complete;
	protected boolean 	m_tokenDownload;
	protected int 		m_drmType;
	protected long 		m_timeStamp;
	protected int 		m_stateMachineId;

	/**
	 * Stores every argument exactly as given, with no validation, except for the subscription
	 * type.
	 */
	public DownloadMemento(String url, String displayName, String destPath,
			String destFilename, String tmpPath, long downloadFilesize,
			long filesize, long bytesDownloaded, String userID, String domain,
			String productID, String assetID, String mediaID,
			String packageID, String licenseType, boolean subscription,
			String contentID, ContentItem.SubscriptionChannels subscriptionType, boolean isComplete, boolean tokenDownload, int drmType, long timeStamp,
			int stateMachineId) {
		super();
		this.m_url = url;
		this.m_displayName = displayName;
		this.m_destPath = destPath;
		this.m_destFilename = destFilename;
		this.m_tmpPath = tmpPath;
		this.m_downloadFilesize = downloadFilesize;
		this.m_filesize = filesize;
		this.m_bytesDownloaded = bytesDownloaded;
		this.m_userID = userID;
		this.m_domain = domain;
		this.m_productID = productID;
		this.m_assetID = assetID;
		this.m_mediaID = mediaID;
		this.m_packageID = packageID;
		this.m_licenseType = licenseType;
		this.m_subscription = subscription;
		this.m_contentID = contentID;
		// A null subscription type becomes NONE, so the field is never null after construction.
		if (subscriptionType == null) {
			this.m_subscriptionType = ContentItem.SubscriptionChannels.NONE;
		} else {
			this.m_subscriptionType = subscriptionType;
		}
		this.m_complete = isComplete;
		this.m_tokenDownload = tokenDownload;
		this.m_drmType = drmType;
		this.m_timeStamp = timeStamp;
		this.m_stateMachineId = stateMachineId;
	}

	public String getURL() {
		return m_url;
	}

}
