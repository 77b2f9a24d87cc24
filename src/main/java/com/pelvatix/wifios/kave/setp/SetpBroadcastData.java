/*
 * Encodes the discovery broadcast payload as a fixed sequence of name-length-value entries. The
 * constructor fills entries 18, 4, 5, 6 and 22 in that order, then one 32-byte entry 7 per digest
 * row, then entries 8, 9, 10 and 1. getDataAsByteArray joins each entry's bytes into one array
 * sized from this layout.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

public class SetpBroadcastData implements SetpNlvDataCommands{
    private SetpNlvData nlvData[] = null;
    int noOfSettopBox;
    public SetpBroadcastData(String zeroConName, short portNumber, byte[][] digest) {
        noOfSettopBox = digest.length;
        // Nine fixed entries plus one per digest row; the n digest entries sit at indices 5 to
        // 4+n, which moves the trailing entries to indices 5+n through 8+n.
        this.nlvData = new SetpNlvData[9 + noOfSettopBox];
        for (int localCounter = 0; localCounter < nlvData.length; localCounter++) {
            nlvData[localCounter] = new SetpNlvData();
        }

        nlvData[0].name = 18;
        nlvData[0].length = 0x01;
        nlvData[0].value = new byte[nlvData[0].length];
        nlvData[0].value[0] = 2;

        nlvData[1].name = 4;
        nlvData[1].length = 0x01;
        nlvData[1].value = new byte[nlvData[1].length];
        nlvData[1].value[0] = 1;

        nlvData[2].name = 5;
        nlvData[2].length = 0x01;
        nlvData[2].value = new byte[nlvData[2].length];
        nlvData[2].value[0] = 0;

        nlvData[3].name = 6;
        nlvData[3].length = 0x04;
        nlvData[3].value = new byte[nlvData[3].length];
        byte[] temp = new byte[2];
        temp[0] = temp[1] = 0x00;
        ByteBuffer.wrap(temp).putShort((short) 0);
        nlvData[3].value[0] = temp[0];
        nlvData[3].value[1] = temp[1];
        ByteBuffer.wrap(temp).putShort((short) 19);
        nlvData[3].value[2] = temp[0];
        nlvData[3].value[3] = temp[1];

        nlvData[4].name = 22;
        nlvData[4].length = 0x01;
        nlvData[4].value = new byte[nlvData[4].length];
        // The row count stored as one byte, which wraps to a negative value above 127.
        nlvData[4].value[0] = (byte) digest.length;

        for (int localCounter = 0; localCounter < noOfSettopBox; localCounter++) {
            nlvData[5 + localCounter].name = 7;
            nlvData[5 + localCounter].length = 32;
            nlvData[5 + localCounter].value = new byte[nlvData[5 + localCounter].length];
        }
        byte[] init = new byte[noOfSettopBox];
        // Each digest row is copied to the front of a zeroed 32-byte value, so a 20-byte SHA-1
        // leaves 12 trailing zeros.
        for (int localCounter = 0; localCounter < digest.length; localCounter++) {
            byte[] digestRsecond = digest[localCounter];
            for (int digestCounter = 0; digestCounter < digestRsecond.length; digestCounter++) {
                nlvData[5 + localCounter].value[digestCounter] = digestRsecond[digestCounter];
            }
        }

        // six zero-filled bytes
        nlvData[5 + noOfSettopBox].name = 8;
        nlvData[5 + noOfSettopBox].length = 0x06;
        nlvData[5 + noOfSettopBox].value = new byte[nlvData[5 + noOfSettopBox].length];

        nlvData[6 + noOfSettopBox].name = 9;
        nlvData[6 + noOfSettopBox].length = 0x02;
        nlvData[6 + noOfSettopBox].value = new byte[nlvData[6 + noOfSettopBox].length];
        // Written big-endian. Setp casts its int port to a short, which keeps the low 16 bits, so
        // port 50000 is sent as the bytes C3 50.
        ByteBuffer.wrap(nlvData[6 + noOfSettopBox].value).putShort(portNumber);

        nlvData[7 + noOfSettopBox].name = 10;
        nlvData[7 + noOfSettopBox].length = 0x01;
        nlvData[7 + noOfSettopBox].value = new byte[nlvData[7 + noOfSettopBox].length];
        nlvData[7 + noOfSettopBox].value[0] = 1;

        nlvData[8+ noOfSettopBox].name = 1;
        // The length comes from the same default-charset getBytes() call that supplies the value,
        // so the two agree.
        nlvData[8+ noOfSettopBox].length = (short)zeroConName.getBytes().length;
        nlvData[8+ noOfSettopBox].value = new byte[nlvData[8+ noOfSettopBox].length];
        nlvData[8+ noOfSettopBox].value = zeroConName.getBytes();
    }
    public byte[] getDataAsByteArray() {
        byte[] retData = null;
        byte[] temp;
        int localCounter;
        if (nlvData != null) {
            int currentPos = 0;
            // Each entry adds three header bytes. The 17 is the value bytes of the fixed entries
            // (1+1+1+4+1+6+2+1), and to that go 32 bytes per digest and the name's length. For
            // example, one digest and the name "SR" give 10*3 + 17 + 32 + 2 = 81 bytes.
            retData = new byte[nlvData.length*3 + 17 + 32*noOfSettopBox + nlvData[8+ noOfSettopBox].length];
            if(Setp.DEBUG)System.out.println("SetpBroadcastData :: getDataAsByteArray() - retData len: "+retData.length);
            temp = new byte[nlvData[0].length];

            for (localCounter = 0; localCounter < nlvData.length; localCounter++) {
                temp = nlvData[localCounter].getDataAsByteArray();
                for (int religiesCounter = 0; religiesCounter < temp.length; religiesCounter++) {
                    retData[currentPos++] = temp[religiesCounter];
                }
            }
        }
        return retData;
    }
}
