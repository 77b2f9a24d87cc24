/*
 * Wraps a text byte array as one name-length-value entry under name 3 and serializes it through
 * that entry.
 */
package com.pelvatix.wifios.kave.setp;

public class SetpSearchData implements SetpNlvDataCommands {
	private SetpNlvData nlvData = null;
	public SetpSearchData(byte[] textData) {
		nlvData = new SetpNlvData();
		nlvData.name = 3;
		nlvData.length = (short) textData.length;
		nlvData.value = new byte[textData.length];
		// The bytes are copied, so later changes to the caller's array leave the entry unchanged.
		for (int i = 0; i < textData.length; i++) {
			nlvData.value[i] = textData[i];
		}
	}
	
	public byte[] getDataAsByteArray() {
		byte[] dataInByte = null;
		if (nlvData != null) {
			dataInByte = new byte[1 + 2 + nlvData.length];
			return nlvData.getDataAsByteArray();
		}

		return dataInByte;
	}
}
