/*
 * Parses up to two tagged records from a byte array into name and mac. Each record is a one-byte
 * name, a two-byte big-endian length and that many value bytes. Parsing stops once fewer than
 * three bytes remain, leaving later fields null.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

public class SetpDeviceInfo {
	
	SetpNlvData[] nlvData = null;
	String name;
	String mac;
	
	SetpDeviceInfo( byte[] data ) {
		
		nlvData = new SetpNlvData[2];
		
		byte[] lenBytes = new byte[2];
		int start = 0;
		
		for ( int i = 0 ; i < nlvData.length ; i++ ) {
			
			nlvData[i] = new SetpNlvData();
			
		}
		
		if (data.length - start < 3) {
			return;
		}
		nlvData[0].name = data[start++];
		lenBytes[0] = data[start++];
		lenBytes[1] = data[start++];
		nlvData[0].length = availableLength(ByteBuffer.wrap(lenBytes).getShort(), start, data.length);
		
		nlvData[0].value = new byte[nlvData[0].length];
		
		for ( int i = 0 ; i < nlvData[0].length ; i++ ) {
			
			nlvData[0].value[i] = data[start + i];
			
		}
		
		name = new String( nlvData[0].value );
		
		start = start + nlvData[0].length; 
		
		if (data.length - start < 3) {
			return;
		}
		nlvData[1].name = data[start++];
		lenBytes[0] = data[start++];
		lenBytes[1] = data[start++];
		nlvData[1].length = availableLength(ByteBuffer.wrap(lenBytes).getShort(), start, data.length);
		
		nlvData[1].value = new byte[nlvData[1].length];
		
		for ( int i = 0 ; i < nlvData[1].length ; i++ ) {
			
			nlvData[1].value[i] = data[start + i];
			
		}
		
		mac = new String( nlvData[1].value );	
		
	}
	
	/**
	 * Clamps a declared length to the bytes left: 10 bytes of data whose header at 0 declares 20
	 * yields min(20, 7) = 7. A negative length, or no bytes left, gives 0, and an empty string is
	 * then stored.
	 */
	private static short availableLength(short length, int start, int dataLength) {
		if (length < 0 || start >= dataLength) {
			return 0;
		}
		return (short) Math.min(length, dataLength - start);
	}
	
}
