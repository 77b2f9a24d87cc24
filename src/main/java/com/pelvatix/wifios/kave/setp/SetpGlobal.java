package com.pelvatix.wifios.kave.setp;

/**
 * This class sets all the default parameters used by the setp application
 * to support communication between any host device and any stb,
 * using the setp protocol.
 * These are constant values used across all implementations of Setp.
 * 
 * 
 */
public interface SetpGlobal
{
    static final String SETP_PROTOCOL_NAME        = "Simple and Extensible Transmission Protocol";
    
    public static final byte      SETP_TRANSPORT_WIFITCP        = 0x01;
    
    public static final byte      SETP_TRANSPORT_WIFIUDP        = 0x02;
    
    public static final byte      SETP_TRANSPORT_INTERNETTCP    = 0x03;
    
    public static final byte      SETP_TRANSPORT_INTERNETUDP    = 0x04;
    
    /**
     * The id, version and subversion bytes identify the protocol on the wire, so both ends must
     * agree on them.
     */
    public static final byte      SETP_PROTOCOL_ID              = 0x56;
    
    public static final byte      SETP_PROTOCOL_VERSION         = 0x02;
    
    public static final byte      SETP_PROTOCOL_SUBVERSION      = 0x02;
    
    /**
     * The payload limit is below the 5000-byte buffer, leaving room for headers.
     */
    public static final int       SETP_MAXIMUM_PAYLOAD_SIZE     = 4000;
    
    public static final int       SETP_TIMEOUT_INTERVAL         = 5000;
    
    public static final int       SETP_BUFFER_SIZE              = 5000;
    
    /**
     * The command header is 70 bytes, and the 32-byte id length is part of it.
     */
    public static final int       SETP_COMMAND_HEADERSIZE       = 70;
    
    public static final int       SETP_ID_LENGTH                = 32;
    
    public static final int       SETP_RESERVED_LENGTH          = 4;
    
    /**
     * TCP and UDP share one port number, told apart by transport.
     */
    public static final int       SETP_TCP_PORT                 = 4532;
    
    public static final int       SETP_UDP_PORT                 = 4532;
    
    public static final int       SETP_ADDRESS_SIZE             = 6;
    
    /**
     * Seven bytes: three of GTP id, one version, two of packet id, one reserved;
     * SetpGtpCommandPacket builds exactly this.
     */
    public static final int       SETP_GTP_HEADERSIZE           = 7;
    
    static final int              SETP_INIT_PAYLOADLEN          = 90;
    
    /**
     * The ASCII letters G, T, P open every GTP header.
     */
    static final byte[]           SETP_GTP_ID                   = { (byte) 'G', (byte) 'T', (byte) 'P' };
    
    public static final byte      SETP_GTP_VERSION              = 0x01;
    
}
