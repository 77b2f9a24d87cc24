/*
 * Command header plus a payload array, which both constructors leave null.
 */
package com.pelvatix.wifios.kave.setp;

public class SetpDataPacket extends SetpCommandPacket {
	
	public byte[] payload = null;

	public SetpDataPacket(){
		
	}
	
	public SetpDataPacket( byte[] data  ) {
		
		super( data );
		
	}
	
}
