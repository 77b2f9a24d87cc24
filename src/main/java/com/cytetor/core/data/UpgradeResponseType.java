/*
 * Lists three upgrade response values: forced, not forced and none.
 */
package com.cytetor.core.data;

public enum UpgradeResponseType {
	CytetorUpgradeForced,
	CytetorUpgradeNotForced,
	CytetorUpgradeNone
}
