/*
 * Builds and parses the 13-entry name-length-value record that starts a session. The public
 * constructor fills every entry from a display name and an optional key. getDataAsByteArray then
 * joins each entry's encoding in array order. The package-private constructor walks a received
 * stream in that same entry order. It keeps the byte-order value, the nonce or a timestamp, and 20
 * digest bytes. It skips the display name, algorithm and key limit entries by their sizes.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

public class SetpInitData implements SetpNlvDataCommands {
	private SetpNlvData nlvData[] = null;
	/**
	 * Set only when the received nonce entry's declared length is not 1; its 4 bytes are read as a
	 * big-endian int.
	 */
	int timeStamp;
	byte [] digest = null;
	
	SetpInitData(byte [] stream){
		byte [] sValue = new byte [2];
		byte [] iValue = new byte [4];
		int index = 0;
		
		// While parsing, slots 2 and 4 stay empty because their entries are skipped.
		nlvData = new SetpNlvData [13];
		for(int i = 0; i < nlvData.length; i++){
			nlvData[i] = new SetpNlvData();
		}
		
		nlvData[0].name = stream[index];
		sValue[0] = stream[index + 1];
		sValue[1] = stream[index + 2];
		nlvData[0].length = ByteBuffer.wrap(sValue).getShort();
		nlvData[0].value = new byte[1];
		nlvData[0].value[0] = stream[index+3];
		index = index + 3 + 1;
		
		nlvData[1].name = stream[index];
		sValue[0] = stream[index + 1];
		sValue[1] = stream[index + 2];
		nlvData[1].length = ByteBuffer.wrap(sValue).getShort();
		// Moves past the 3-byte header and the display name bytes; with a 5-byte name, index goes
		// from 4 to 12, and the algorithm entry after it is a 3-byte header plus a 1-byte value.
		index = index + 3 + nlvData[1].length;
		index = index + 4; //skip the algorithm entry
		
		nlvData[3].name = stream[index];
		sValue[0] = stream[index + 1];
		sValue[1] = stream[index + 2];
		nlvData[3].length = ByteBuffer.wrap(sValue).getShort();
		// A one-byte nonce is kept as a value and takes 4 stream bytes; any other declared length
		// is read as a 4-byte timestamp and takes 7.
		if(nlvData[3].length == 1){
			nlvData[3].value = new byte [1];
			nlvData[3].value[0] = stream[index + 3];
			index = index + 3 + 1;
		}else{
			iValue[0] = stream[index+3];
			iValue[1] = stream[index+4];
			iValue[2] = stream[index+5];
			iValue[3] = stream[index+6];
			timeStamp = ByteBuffer.wrap(iValue).getInt();
			index = index + 7;
		}
		
		// The 7 is a 3-byte header plus a 4-byte value.
		index = index + 7; //skip the key limit entry
		
		nlvData[5].name = stream[index];
		sValue[0] = stream[index+1];
		sValue[1] = stream[index+2];
		nlvData[5].length = ByteBuffer.wrap(sValue).getShort();
		index = index + 3;
		
		// Twenty bytes are copied after the key header whatever its declared length, so the stream
		// must hold at least index + 20 bytes.
		digest = new byte [20];
		for(int i = 0; i < 20; i++){
			digest[i] = stream[index + i];
		}
		
	}
	
	public SetpInitData(String displayName, byte [] key) {
		
		nlvData = new SetpNlvData [13];
		for(int i = 0; i < nlvData.length; i++){
			nlvData[i] = new SetpNlvData();
		}
		
		nlvData[0].name = SETP_NLV_BINARYDATAMODEL;
		nlvData[0].length = 1;
		nlvData[0].value= new byte[1];
		nlvData[0].value[0] = SETP_NLV_BIGENDIAN;
		
		nlvData[1].name = SETP_NLV_DISPLAYNAME;
		// getBytes() uses the platform default charset, so the length counts bytes, not
		// characters.
		nlvData[1].length = (short)(displayName.getBytes().length);
		nlvData[1].value = new byte[nlvData[1].length];
		nlvData[1].value = displayName.getBytes();
		
		nlvData[2].name = SETP_NLV_ALGORITHM;
		nlvData[2].length = 1;
		nlvData[2].value = new byte[1];
		nlvData[2].value[0] = SETP_NLV_SHA1;
		
		nlvData[3].name = SETP_NLV_NONCEVALUE;		
		
		nlvData[3].length = 1;
		nlvData[3].value = new byte[1];
		nlvData[3].value[0] = 0x00;
		
		nlvData[4].name = SETP_NLV_KEYLIMIT;
		nlvData[4].length = 4;
		nlvData[4].value = new byte[nlvData[4].length];
		// Two big-endian shorts, 0 then 19, give the value bytes 00 00 00 13.
		byte temp [] = new byte[2];
		ByteBuffer.wrap(temp).putShort((short)0);
		nlvData[4].value[0] = temp[0];
		nlvData[4].value[1] = temp[1];
		ByteBuffer.wrap(temp).putShort((short)19);
		nlvData[4].value[2] = temp[0];
		nlvData[4].value[3] = temp[1];
	
		nlvData[5].name = SETP_NLV_KEY;
		// A non-null key is copied into a zero-filled 32-byte array, so it must be at most 32
		// bytes; a shorter key leaves trailing zeros.
		if(key != null){			
			nlvData[5].length = 32;
			nlvData[5].value = new byte[nlvData[5].length];
			for(int i = 0; i < key.length; i++) {
				nlvData[5].value[i] = key[i];
			}
		}else{
			nlvData[5].length = 32;
			nlvData[5].value = new byte[nlvData[5].length];
		}
		
		// Entries 6 to 12 carry zero-filled values of fixed lengths.
		nlvData[6].name = SETP_NLV_SESSIONSUPPORT;
		nlvData[6].length = 4;
		nlvData[6].value = new byte[nlvData[6].length];
		
		nlvData[7].name = SETP_NLV_TRANSPORTSUPPORT;
		nlvData[7].length = 2;
		nlvData[7].value = new byte[nlvData[7].length];
		
		nlvData[8].name = SETP_NLV_MEDIASUPPORT;
		nlvData[8].length = 4;
		nlvData[8].value = new byte[nlvData[8].length];
		
		nlvData[9].name = SETP_NLV_MAXIMUMFILELENGTH;
		nlvData[9].length = 4;
		nlvData[9].value = new byte[nlvData[9].length];
		
		nlvData[10].name = SETP_NLV_SESSIONINITTIME;
		nlvData[10].length = 6;
		nlvData[10].value = new byte[nlvData[10].length];
		
		nlvData[11].name = SETP_NLV_SESSIONVALIDITY;
		nlvData[11].length = 4;
		nlvData[11].value = new byte[nlvData[11].length];
		
		nlvData[12].name = SETP_NLV_MAXPAYLOADSUPPORT;
		nlvData[12].length = 4;
		nlvData[12].value = new byte[nlvData[12].length];

	}

	public byte [] getDataAsByteArray() {
		
		// The 106 fixed bytes are 4+3+4+4+7+35+7+5+7+7+9+7+7, a 3-byte header plus value per
		// entry, where the lone 3 is the display name's header; this holds only while each length
		// equals its value's size.
		if(nlvData != null) {			
			//total set data
			byte [] data = new byte[100+6+nlvData[1].length]; //Fixed size plus nlvData[1].value, which is variable in size
			byte [] temp = new byte[nlvData[0].length];
			int index = 0;			
			for(int i = 0; i < nlvData.length; i++){
				temp = nlvData[i].getDataAsByteArray();
				for(int j = 0; j < temp.length; j++){
					data[index] = temp[j];
					index = index + 1;	
				}
				temp = null;
			}
			return data;
		}
		return null;
	}
}
