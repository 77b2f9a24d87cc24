/*
 * Wraps logo image bytes either alone as one data entry or behind four header entries: an empty
 * name, a file type, a file size and a display time. The same extendedHeader flag must be passed
 * to the constructor and to getDataAsByteArray. With true on a one-entry object, reading
 * nlvData[4] throws.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

public class SetpLogoDisplayData implements SetpNlvDataCommands, SetpMediaSupports, SetpGlobal {
	public SetpNlvData nlvData[] = null;
	
	public SetpLogoDisplayData(byte [] data, short filetype, boolean extendedHeader, int fileSize, short duration){
		if(extendedHeader){
			nlvData = new SetpNlvData[5];
			for(int i = 0; i < nlvData.length; i++){
				nlvData[i] = new SetpNlvData();
			}
			
			// The name entry has no value, so SetpNlvData would return null for it; the serializer
			// writes its 3-byte header by hand.
			nlvData[0].name = SETP_NLV_NAME;
			nlvData[0].length = 0;
			nlvData[0].value = null;
			
			nlvData[1].name = SETP_NLV_TYPE;
			nlvData[1].length = 2;
			nlvData[1].value = new byte[nlvData[1].length];
			ByteBuffer.wrap(nlvData[1].value).putShort(filetype);
			
			nlvData[2]. name = SETP_NLV_FILESIZE;
			nlvData[2].length = 4;
			nlvData[2].value = new byte[nlvData[2].length];
			ByteBuffer.wrap(nlvData[2].value).putInt(fileSize);
			
			nlvData[3].name = SETP_NLV_TIME;
			nlvData[3].length = 2;
			nlvData[3].value = new byte[nlvData[3].length];
			ByteBuffer.wrap(nlvData[3].value).putShort(duration);
			
			nlvData[4].name = SETP_NLV_DATA;
			// The length keeps only the low 16 bits of data.length, and the array is stored by
			// reference, so later changes to it show in the output.
			nlvData[4].length = (short) data.length;
			nlvData[4].value = data;
			
		}else{
			nlvData = new SetpNlvData[1];
			nlvData[0] = new SetpNlvData();
			nlvData[0].name = SETP_NLV_DATA;
			nlvData[0].length = (short) data.length;
			nlvData[0].value = data;			
		}
	}
	
	/**
	 * Returns null when the data entry has no value or the flag does not match a built layout.
	 */
	public byte [] getDataAsByteArray(boolean extendedHeader) {		
		
		if(extendedHeader){
			if((nlvData != null) && (nlvData[4].value != null)){
			
				//total set data
				byte [] data = new byte[3 + (3+2) + (3+nlvData[2].value.length) + (3+nlvData[3].value.length) + (3 + nlvData[4].value.length)];
				// Size is 3 + 5 + 7 + 5 + (3 + data); 100 data bytes give 123.
				int index = 0;
				//Header of the name entry, which has no value
				byte [] name = new byte[3];
				name[0] = nlvData[0].name;
				byte [] length = new byte[2];
				ByteBuffer.wrap(length).putShort(nlvData[0].length);
				name[1] = length [0];
				name[2] = length [1];
				for(int i = 0; i < name.length; i++){
					data[index] = name[i];
					index = index + 1;
				}
				 
				byte [] temp = nlvData[1].getDataAsByteArray();
				for(int i = 0; i < temp.length; i++){
					data[index] = temp[i];
					index = index + 1;
				}
				temp = null;
				
				temp = nlvData[2].getDataAsByteArray();
				for(int i = 0; i < temp.length; i++){
					data[index] = temp[i];
					index = index + 1;				}
				temp = null;
				
				temp = nlvData[3].getDataAsByteArray();
				for(int i = 0; i < temp.length; i++){
					data[index] = temp[i];
					index = index + 1;
				}
				temp = null;
				
				temp = nlvData[4].getDataAsByteArray();
				for(int i = 0; i < temp.length; i++){
					data[index] = temp[i];
					index = index + 1;
				}
				temp = null;
				return data;				
			}
		}else{
			if((nlvData != null) && (nlvData[0].value != null)){
				
				byte [] temp = nlvData[0].getDataAsByteArray();
				// One 3-byte header plus the data; 100 data bytes give 103.
				byte [] data = new byte[3 + nlvData[0].value.length];
				for(int i = 0; i < temp.length; i++){
					data[i] = temp[i];
				}
				temp = null;
				
				return data;
			}
		}
		return null;
	}
}
