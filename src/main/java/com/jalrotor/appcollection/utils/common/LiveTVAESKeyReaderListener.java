/*
 * Receives the key server host found by LiveTVAESKeyDomainReaderTask, or null.
 */
package com.jalrotor.appcollection.utils.common;

public interface LiveTVAESKeyReaderListener {

  void onAESKeyDomainRead(String keyDomain);

}
