/*
 * Builds three name-length-value entries for a widget update: the widget id as four bytes under
 * name 19, a copy of the raw display text under name 1, and a joined number and text under name
 * 32. The constructor fills all three entries, and getDataAsByteArray joins their serialized
 * forms, in that order, into one buffer sized from the stored lengths.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

public class SetpWidgetData implements SetpNlvDataCommands {
	
	public SetpNlvData[] nlvData = null;
	
	public SetpWidgetData(int appWidgetIdTelephone, byte[] displayTextRaw,
			String orgNumber, String orgText) {
		nlvData = new SetpNlvData[3];
		for (int i = 0; i < nlvData.length; ++i) {
			nlvData[i] = new SetpNlvData();
		}
		// widget id as a 4-byte int
		nlvData[0].name = 19;
		nlvData[0].length = 4;
		nlvData[0].value = new byte[nlvData[0].length];
		// ByteBuffer writes big-endian by default, so widget id 258 becomes the bytes 0, 0, 1, 2.
		ByteBuffer inputBuffer = ByteBuffer.wrap(nlvData[0].value);
		inputBuffer.putInt(appWidgetIdTelephone);
		
		nlvData[1].name = 1;
		nlvData[1].length = (short)displayTextRaw.length;
		nlvData[1].value = new byte[nlvData[1].length];
		for (int i = 0; i < nlvData[1].length; ++i) {
			nlvData[1].value[i] = displayTextRaw[i];
		}

		// "number:text" entry, empty when either part is missing
		nlvData[2].name = 32;

		if (orgNumber !=null && orgText != null
				&& !orgNumber.equals("")
				&& !orgText.equals("")) {
			StringBuffer inputData = new StringBuffer();
			inputData.append(orgNumber);
			inputData.append(":");
			inputData.append(orgText);

			// getBytes uses the platform default charset; for example 123 and Bob give 123:Bob,
			// seven bytes.
			nlvData[2].value = inputData.toString().getBytes();
			nlvData[2].length = (short)nlvData[2].value.length;
		}
		else {
			nlvData[2].length = 0;
			nlvData[2].value = null;
		}
	}
	
	byte[] getDataAsByteArray() {
		byte[] dataInByte = null;
		if (nlvData != null) {
			// Each entry takes three header bytes plus its value, which matches the name byte and
			// two zero bytes written by hand for an empty third entry.
			dataInByte = new byte[3 + nlvData[0].length + 3 + nlvData[1].length + 3 + nlvData[2].length];

			byte[] tmpDataInByte = nlvData[0].getDataAsByteArray();
			int index = 0, offSet;
			for (offSet = 0; offSet < tmpDataInByte.length; offSet++, ++index) {
				dataInByte[index] = tmpDataInByte[offSet];
			}
			
			tmpDataInByte = nlvData[1].getDataAsByteArray();
			for (offSet = 0; offSet < tmpDataInByte.length; offSet++, ++index) {
				dataInByte[index] = tmpDataInByte[offSet];
			}
			
			tmpDataInByte = nlvData[2].getDataAsByteArray();
			if (tmpDataInByte != null) {
				for (offSet = 0; offSet < tmpDataInByte.length; offSet++, ++index) {
					dataInByte[index] = tmpDataInByte[offSet];
				}
			}
			else {
				// When the value-less third entry serializes to null, its name and a zero length
				// are written here instead, so the buffer is filled to the size computed above.
				dataInByte[index++] = nlvData[2].name;
				dataInByte[index++] = 0;
				dataInByte[index++] = 0;
			}
		}

		return dataInByte;
	}
	
}
