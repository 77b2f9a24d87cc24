package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

/**
 * This class initiates the gtp command packet to be communicated
 * across set-top link.
 * 
 * 
 */
public class SetpGtpCommandPacket implements SetpGlobal
{
    /**
     * The id bytes are public, so callers can overwrite the value set by the constructor.
     */
    public byte[]       gtpId   = new byte[3];
    
    public byte         version;
    
    public short        packetId;
    
    public byte         reserved;
    
    public byte         data[];
    
    
    /**
     * This function use to initiate the gtp command packet fields of setp.
     * 
     */
    public SetpGtpCommandPacket()
    {
        // Bytes are copied one by one so this packet never shares the constant array.
        gtpId[0] = SETP_GTP_ID[0];
        gtpId[1] = SETP_GTP_ID[1];
        gtpId[2] = SETP_GTP_ID[2];
        version = SETP_GTP_VERSION;
        reserved = 0;
    }
    
    
    /**
     * This function returns the gtp header (id, version, packet id
     * and reserved byte) as a byte array.
     * 
     */
    public byte[] getDataAsByteArray()
    {
        // Only the header is serialized; the data field is not appended here.
        byte[] gtpHeader = new byte[SETP_GTP_HEADERSIZE];
        
        int  location = 0;
        
        gtpHeader[location++] = gtpId[0];
        gtpHeader[location++] = gtpId[1];
        gtpHeader[location++] = gtpId[2];
        
        gtpHeader[location++] = version;
        
        byte[] byteArray = new byte[2];
        
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        
        // The packet id is written big-endian, high byte first.
        buffer.putShort(packetId);
        
        gtpHeader[location++] = byteArray[0];
        gtpHeader[location++] = byteArray[1];
        gtpHeader[location++] = reserved;
    
        return gtpHeader;
    }
}
