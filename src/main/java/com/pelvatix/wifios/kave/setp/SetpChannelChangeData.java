/*
 * Builds a channel-change message from two tagged records: tag 19 holds a four-byte channel value
 * and tag 1 holds a copy of the contact bytes. getDataAsByteArray writes both records'
 * serializations into one buffer.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

public class SetpChannelChangeData {
	
	private SetpNlvData[] nlvData = null;
	
	public SetpChannelChangeData( short majorChannelNumber, byte[] contactInfo ) {
		
		nlvData = new SetpNlvData[2];
		
		for ( int i = 0 ; i < nlvData.length ; i++ ) {
			
			nlvData[i] = new SetpNlvData();
			
		}
		
		nlvData[0].name = 19;
		nlvData[0].length = 4;
		nlvData[0].value = new byte[4];
		
		// The channel value is two zero bytes followed by majorChannelNumber in big-endian order,
		// so channel 512 gives 00 00 02 00.
		byte[] tmp = new byte[2];
		ByteBuffer bb = ByteBuffer.wrap( tmp );
		bb.putShort((short) 0);
		
		nlvData[0].value[0] = tmp[0];
		nlvData[0].value[1] = tmp[1];
		
		// Wrapping tmp again resets the position to 0. A second putShort on the first buffer would
		// start at position 2 and throw BufferOverflowException.
		bb = ByteBuffer.wrap( tmp );
		bb.putShort(majorChannelNumber);
		
		nlvData[0].value[2] = tmp[0];
		nlvData[0].value[3] = tmp[1];
		
		nlvData[1].name = 1;
		nlvData[1].length = (short) contactInfo.length;
		nlvData[1].value = new byte[contactInfo.length];
		
		for ( int i = 0 ; i < contactInfo.length ; i++ ) {
			
			nlvData[1].value[i] = contactInfo[i];
				
		}
		
	}
	
	
	
	public byte[] getDataAsByteArray() {
		
		if ( nlvData != null ) {
			
			byte[] channelId = nlvData[0].getDataAsByteArray();
			byte[] contactInfo = nlvData[1].getDataAsByteArray();
			
			byte[] channelChangeData = new byte[nlvData[0].length + 6 + nlvData[1].length];
			
			int byteCount = 0;
			
			for( int i =0 ; i < channelId.length ; i++) {
				channelChangeData[byteCount++] = channelId[i]; 
				
			}
			
			
			for( int i =0 ; i < contactInfo.length ; i++) {
				
				channelChangeData[byteCount + i] = contactInfo[i]; 
				
			}
			
			return channelChangeData;
			
		}
		else {
			
			return null;
			
		}
		
	}

}
