package com.jalrotor.appcollection.data;

/**
 * List object to be used to hold all the list details. It implements Comparable
 * to sort the items in the list.
 */
public class SettingsListItem implements Comparable<SettingsListItem> {
	/** Item text */
	private String mText = "";
	/** Item subtext */
	private String mSubText = "";
	/** boolean saying if the item is selectable(enabled) or not */
	private boolean mSelectable = true;

	/**
	 * Class constructor
	 * 
	 * @param text
	 *            item text
	 * @param subtext
	 *            item subtext
	 */
	public SettingsListItem(String text, String subtext) {
		// Accepts null. compareTo later rejects an item whose text is null.
		mText = text;
		mSubText = subtext;
	}

	/**
	 * Checks if the item is selectable or not.
	 * 
	 * @return <code>true</code> if the item is selectable, <code>false</code>
	 *         otherwise
	 */
	public boolean isSelectable() {
		return mSelectable;
	}

	/**
	 * Sets the item's selectable state. If set to true the item is selectable,
	 * otherwise it isn't.
	 * 
	 * @param selectable
	 *            boolean that controls the item's selectable state
	 */
	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}

	/**
	 * Returns item's text.
	 * 
	 * @return item's text
	 */
	public String getText() {
		return mText;
	}

	/**
	 * Sets the item's text
	 * 
	 * @param text
	 *            string containing the item text
	 */
	public void setText(String text) {
		mText = text;
	}

	/**
	 * Returns item's subtext.
	 * 
	 * @return item's subtext
	 */
	public String getSubText() {
		return mSubText;
	}

	/**
	 * Sets the item's subtext
	 * 
	 * @param subtext
	 *            string containing the item subtext
	 */
	public void setSubText(String subtext) {
		mSubText = subtext;
	}

	/**
	 * Implements compareTo method from Comparable interface in order to be able
	 * to sort the SettingsListItem objects.
	 * 
	 * @param other
	 *            another SettingsListItem object to compare the current object
	 *            to
	 * @return 0 if the current object is the same as the other object, negative
	 *         number if the current object is less then other object or
	 *         positive otherwise
	 */
	@Override
	public int compareTo(SettingsListItem other) {
		// Ordering is by text only, so two items with equal text but different subtext compare as
		// 0.
		if (this.mText != null) {
			// Case-sensitive String order, for example "B" sorts before "a". The other item's text
			// must not be null.
			return this.mText.compareTo(other.getText());
		} else {
			// An item with null text cannot be ordered. Sorting a list that holds one fails with
			// this exception.
			throw new IllegalArgumentException();
		}
	}
}
