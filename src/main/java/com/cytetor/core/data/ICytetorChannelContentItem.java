package com.cytetor.core.data;

/**
 * Channel item that also exposes its airings by index, valid from 0 to getAiringCount() - 1.
 */
public interface ICytetorChannelContentItem extends ICytetorContentItem
{
	/**
	 * Number of records in the airings object
	 * @return int
	 */
	public int getAiringCount();

	/**
	 * Airing at given index
	 * @param index int
	 * @return ICytetorContentItem
	 */
	public ICytetorContentItem getAiringAt(int index);

	/**
	 * Checks if this is an FYI channel map item
	 * @return True if this is a channel map object. False otherwise
	 */
	public boolean  getIsChannelMapItem ();
}
