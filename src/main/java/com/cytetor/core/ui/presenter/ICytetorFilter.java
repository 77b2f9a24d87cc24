/*
 * Filter for the presenter; complementary filters can admit items but never exclude them.
 */
package com.cytetor.core.ui.presenter;

import com.cytetor.core.data.ICytetorContentItem;

public interface ICytetorFilter {

	public boolean isIncluded(ICytetorContentItem itemToCheck);
	
	public boolean isComplementary();
}
