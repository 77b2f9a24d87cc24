/*
 * Packs a file name and an IP address into two name-length-value entries, written name first, then
 * address.
 */
package com.pelvatix.wifios.kave.setp;

public class SetpLaunchVODData implements SetpNlvDataCommands {
	private SetpNlvData nlvData[] = null;
	byte [] digest = null;
	
	SetpLaunchVODData(byte [] name, byte [] ip) {
		nlvData = new SetpNlvData [2];
		for(int i = 0; i < nlvData.length; i++){
			nlvData[i] = new SetpNlvData();
		}
		
		nlvData[0].name = SETP_NLV_FILENAME;
		// Lengths are cast to short, so inputs over 32767 bytes get a wrapped length field.
		nlvData[0].length = (short) name.length;
		nlvData[0].value= new byte[nlvData[0].length];
		for(int i = 0; i < nlvData[0].length; i++)
			nlvData[0].value[i] = name[i];
		
		nlvData[1].name = SETP_NLV_IP;
		nlvData[1].length = (short) ip.length;
		nlvData[1].value = new byte[nlvData[1].length];
		for(int i = 0; i < nlvData[1].length; i++)
			nlvData[1].value[i] = ip[i];	
		
	}

	byte [] getDataAsByteArray() {
		if(nlvData != null){
			// Each entry is a 3-byte header plus its value; a 10-byte name and a 4-byte address
			// give 3+10+3+4 = 20 bytes.
			byte [] data = new byte[3 + nlvData[0].length + 3 + nlvData[1].length];
			byte [] temp;
			int index = 0;
			
			temp = nlvData[0].getDataAsByteArray();
			for(int i = 0; i < temp.length; i++){
				data[index] = temp[i];
				index = index + 1;
			}
			
			temp = nlvData[1].getDataAsByteArray();
			for(int i = 0; i < temp.length; i++){
				data[index] = temp[i];
				index = index + 1;
			}
			return data;			
		}
		return null; 
	}
}
