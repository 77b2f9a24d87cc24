/*
 * Holds one name-length-value entry and encodes it as a name byte, a big-endian 16-bit length and
 * the value bytes.
 */
package com.pelvatix.wifios.kave.setp;

public class SetpNlvData {
	public byte name;
	public short length;
	public byte [] value;
	
	public byte [] getDataAsByteArray(){
		// The header writes the stored length field, not value.length; for example, length 0x0113
		// becomes bytes 0x01, 0x13.
		if(value != null){
			byte [] data = new byte[3 + value.length];
			data[0] = name;
			short temp = (short) (0xFF00 & length);
			temp = (short)(temp >> 8 );
			data[1] = (byte) temp;
			temp = (short) ((0xff) & length);
			data[2] = (byte)temp;
			for(int i = 0; i < value.length; i++){
				data[i+3] = value[i];
			}
			return data;
		}
		return null;		
	}
}
