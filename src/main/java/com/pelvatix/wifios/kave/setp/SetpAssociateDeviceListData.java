/*
 * Decodes associated device names from name-length-value entries with two-byte big-endian lengths:
 * a header whose single value byte is the count, then one entry per device whose bytes become a
 * default-charset String. Short or malformed input never throws: under 4 bytes gives an empty
 * list, and a truncated entry ends parsing with only the names read so far.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class SetpAssociateDeviceListData {
  SetpNlvData nlvData = null;
  String[] associatedDevices = null;
  int devicesCount = 0;

  SetpAssociateDeviceListData(byte[] payload) {
    byte[] temp = new byte[2];
    int currentPos = 0;

    if (payload == null || payload.length < 4) {
      associatedDevices = new String[0];
      return;
    }

    nlvData = new SetpNlvData();
    nlvData.name = payload[currentPos++];
    temp[0] = payload[currentPos++];
    temp[1] = payload[currentPos++];
    nlvData.length = ByteBuffer.wrap(temp).getShort();
    nlvData.value = new byte[1];
    nlvData.value[0] = payload[currentPos++];
    // A count byte of 0x80 or more is negative as a Java byte and becomes 0. For example, header
    // bytes n,0,1,2 give a count of 2; if the second entry then declares length 5 with one byte
    // left, truncateDevices(1) keeps only the first name.
    devicesCount = Math.max(0, (int) nlvData.value[0]);
    associatedDevices = new String[devicesCount];
    for (int i = 0; i < devicesCount; i++) {
      if (payload.length - currentPos < 3) {
        truncateDevices(i);
        break;
      }
      SetpNlvData entry = new SetpNlvData();
      entry.name = payload[currentPos++];
      temp[0] = payload[currentPos++];
      temp[1] = payload[currentPos++];
      entry.length = ByteBuffer.wrap(temp).getShort();
      if (entry.length < 0 || entry.length > payload.length - currentPos) {
        truncateDevices(i);
        break;
      }
      nlvData = entry;
      nlvData.value = new byte[nlvData.length];
      int localCounter;
      for (localCounter = 0; localCounter < nlvData.length; localCounter++) {
        nlvData.value[localCounter] = payload[currentPos++];
      }
      associatedDevices[i] = new String(nlvData.value);
    }
  }

  private void truncateDevices(int count) {
    associatedDevices = Arrays.copyOf(associatedDevices, count);
    devicesCount = count;
  }
}
