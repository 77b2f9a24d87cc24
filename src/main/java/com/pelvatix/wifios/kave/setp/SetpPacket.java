/*
 * Adds payload bytes after the first 70 bytes of the base class encoding.
 */
package com.pelvatix.wifios.kave.setp;

public class SetpPacket extends SetpDataPacket {
	String ip;
	int port;
	
	SetpPacket(){
		super();
		
	}
	
	SetpPacket(byte [] stream){
		
		super(stream);
		
	}
		
	@Override
	public byte [] getDataAsByteArray(){
		byte [] data; 
		// With no payload, the base encoding is returned unchanged.
		if(payloadLen == 0){ 
			data = super.getDataAsByteArray();
			return data;
		}else{
			data = new byte [70+payloadLen];
		}
		int index = 0;
		byte [] header = super.getDataAsByteArray();
		// Assumes the base encoding is at least 70 bytes; index ends at 69 and is stepped to 70 so
		// the payload starts right after the header.
		for(int i = 0; i < 70; i++){
				data[i] = header[i];
				index = i;			
		}
		index++;
		for(int i = 0; i < payloadLen; i++){
			data[index] = payload[i];
			index++;
		}
		return data;
	
	}

	String getIp() {
		return null;
	}

	void setIp(String ip) {
	}

	int getPort() {
		return 0;
	}

	void setPort(int port) {
	}
	
	

}
