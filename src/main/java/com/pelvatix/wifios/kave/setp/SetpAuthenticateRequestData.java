/*
 * Builds or parses the payload of an authentication request, made of four name-length-value
 * entries whose last one carries a digest. One constructor encodes a fixed request around a given
 * digest, and getDataAsByteArray flattens that request into bytes. The other constructor reads a
 * received payload at fixed offsets and keeps only its 20-byte digest in digest.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

public class SetpAuthenticateRequestData implements SetpNlvDataCommands {
  private SetpNlvData nlvData[] = null;
  byte[] digest = null;

  SetpAuthenticateRequestData(byte[] payload) {
    byte[] temp = new byte[2];
    int currentPos = 0;
    int localCounter;
    // The fixed layout totals 38 bytes: 4 + 4 for the two one-byte entries, 3 + 4 for the type
    // entry and 3 + 20 for the digest. Shorter payloads leave nlvData and digest null.
    if (payload.length < 38) {
      return;
    }
    nlvData = new SetpNlvData[4];
    for (localCounter = 0; localCounter < nlvData.length; localCounter++) {
      nlvData[localCounter] = new SetpNlvData();
    }
    // Declared lengths are stored, but the read position moves by the fixed sizes, so every
    // payload is read at the same offsets.
    nlvData[0].name = payload[currentPos++];
    temp[0] = payload[currentPos++];
    temp[1] = payload[currentPos++];
    nlvData[0].length = ByteBuffer.wrap(temp).getShort();
    nlvData[0].value = new byte[1];
    nlvData[0].value[0] = payload[currentPos++];

    nlvData[1].name = payload[currentPos++];
    temp[0] = payload[currentPos++];
    temp[1] = payload[currentPos++];
    nlvData[1].length = ByteBuffer.wrap(temp).getShort();
    nlvData[1].value = new byte[1];
    nlvData[1].value[0] = payload[currentPos++];

    nlvData[2].name = payload[currentPos++];
    temp[0] = payload[currentPos++];
    temp[1] = payload[currentPos++];
    nlvData[2].length = ByteBuffer.wrap(temp).getShort();
    // skip the 4-byte authentication type value
    currentPos += 4;

    nlvData[3].name = payload[currentPos++];
    temp[0] = payload[currentPos++];
    temp[1] = payload[currentPos++];
    nlvData[3].length = ByteBuffer.wrap(temp).getShort();
    nlvData[3].value = new byte[20];


    for (localCounter = 0; localCounter < 20; localCounter++) {
      nlvData[3].value[localCounter] = payload[currentPos++];
    }
    digest = new byte[20];
    for (localCounter = 0; localCounter < 20; localCounter++) {
      digest[localCounter] = nlvData[3].value[localCounter];
    }

  }

  /**
   * Encodes entries 4, 5, 6 and 7 with values 1, 0, the four bytes 0,0,0,19 and a 32-byte digest
   * slot. The digest is copied to the front of the slot, so a 20-byte SHA-1 leaves the last 12
   * bytes zero and a null digest leaves all 32 zero.
   */
  SetpAuthenticateRequestData(byte[] digest, boolean isDefault) {
    int localCounter;

    nlvData = new SetpNlvData[4];
    for (localCounter = 0; localCounter < nlvData.length; localCounter++) {
      nlvData[localCounter] = new SetpNlvData();
    }

    nlvData[0].name = 4;
    nlvData[0].length = 0x01;
    nlvData[0].value = new byte[nlvData[0].length];
    nlvData[0].value[0] = 1;

    nlvData[1].name = 5;
    nlvData[1].length = 0x01;
    nlvData[1].value = new byte[nlvData[1].length];
    nlvData[1].value[0] = 0;

    nlvData[2].name = 6;
    nlvData[2].length = 0x04;
    nlvData[2].value = new byte[nlvData[2].length];
    byte[] temp = new byte[2];
    temp[0] = temp[1] = 0x00;
    // ByteBuffer writes big-endian, so 0 gives 00 00 and 19 gives 00 13.
    ByteBuffer.wrap(temp).putShort((short) 0);
    nlvData[2].value[0] = temp[0];
    nlvData[2].value[1] = temp[1];
    ByteBuffer.wrap(temp).putShort((short) 19);
    nlvData[2].value[2] = temp[0];
    nlvData[2].value[3] = temp[1];

    nlvData[3].name = 7;
    nlvData[3].length = 0x20;
    nlvData[3].value = new byte[nlvData[3].length];


    if (digest != null) {

      for (localCounter = 0; localCounter < digest.length; localCounter++) {
        nlvData[3].value[localCounter] = digest[localCounter];
      }
    }
  }

  byte[] getDataAsByteArray() {
    byte[] retData = null;
    if (nlvData != null) {
      int currentPos = 0;
      // The 12 covers three header bytes (the name and a two-byte length, as the parsing
      // constructor reads them) for each of the four entries. For a request built by the other
      // constructor the total is 1 + 1 + 4 + 32 + 12 = 50 bytes.
      retData = new byte[nlvData[0].length + 12 + nlvData[1].length + nlvData[2].length + nlvData[3].length];
      byte[] temp = new byte[nlvData[0].length];

      for (int localCounter = 0; localCounter < nlvData.length; localCounter++) {
        temp = nlvData[localCounter].getDataAsByteArray();
        for (int religiesCounter = 0; religiesCounter < temp.length; religiesCounter++) {
          retData[currentPos++] = temp[religiesCounter];
        }
      }
    }

    return retData;
  }
}
