/*
 * Holds four flags for one content item as a mutable bean: an asset-type byte meant to take one of
 * the three constants, and three booleans. Setters do no checking, so setAssetType accepts any
 * byte. A new object reports ASSET_TYPE_INVALID and all three booleans false.
 */
package com.bribedor;

public class ContentFeatureFlags {
	private byte   mAssetType = ASSET_TYPE_INVALID;
	private boolean  mSpFlag   = false;
	private boolean mS0Increasing = false;
	private boolean mSnIncreasing = false;
	
	public final static byte ASSET_TYPE_COPY = 0;
	public final static byte ASSET_TYPE_MOVE = 1;
	public final static byte ASSET_TYPE_INVALID = 2;

	/** DLNA.ORG_CI Flag.
	 */
	public byte getAssetType()
	{
		return mAssetType;
	}
	public void setAssetType(byte assetType)
	{
		mAssetType = assetType;
	}
	
	/** DLNA.ORG_SP Flag
	 */
	public void setSPFlag(boolean spFlag)
	{
		mSpFlag = spFlag;
	}
	public boolean getSPFlag()
	{
		return mSpFlag;
	}
	
	public void setS0Increasing(boolean s0inc)
	{
		mS0Increasing = s0inc;
	}
	public boolean getS0Increasing()
	{
		return mS0Increasing;
	}
	public void setSnIncreasing(boolean snInc)
	{
		mSnIncreasing = snInc;
	}
	public boolean getSnIncreasing()
	{
		return mSnIncreasing;
	}
	
}
