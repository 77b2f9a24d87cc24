/*
 * A subtype of the content data-source contract that declares no members of its own.
 */
package com.cytetor.core.data;

public interface ICytetorEPGContentDataSource extends ICytetorContentDataSource {
}
