/*
 * Byte codes that name entries in name-length-value records, plus a few values those entries
 * carry. Some codes repeat under different names: 0x01 for display name and name, 0x08 for IP, and
 * 0x24 for file name and provision ID. The meaning of a repeated code depends on which record uses
 * it.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpNlvDataCommands {

	/**
	 * Values for the binary data model entry; SetpInitData sends BIGENDIAN.
	 */
	public final byte SETP_NLV_LITTLEENDIAN = 0x01;
	public final byte SETP_NLV_BIGENDIAN = 0x02;
	
	public final byte SETP_NLV_BINARYDATAMODEL = 0x12;
	public final byte SETP_NLV_DISPLAYNAME = 0x01;
	public final byte SETP_NLV_ALGORITHM = 0x04;
	/**
	 * A value for the algorithm entry, not an entry name.
	 */
	public final byte SETP_NLV_SHA1 = 0x01;
	public final byte SETP_NLV_TIME = 0x17;
	public final byte SETP_NLV_TRANSPORTPREFERENCE = 0x0a;
	/**
	 * A value for the transport preference entry.
	 */
	public final byte SETP_NLV_TCPWIFI = 0x01;
	public final byte SETP_NLV_KEY = 0x07;
	public final byte SETP_NLV_FILESIZE = 0x14;
	public final byte SETP_NLV_SESSIONSUPPORT = 0x0b;
	public final byte SETP_NLV_MEDIASUPPORT = 0x0d;
	public final byte SETP_NLV_TRANSPORTSUPPORT = 0x0c;
	public final byte SETP_NLV_IPADDRESS = 0x08;
	public final byte SETP_NLV_IP = 0x08;
	public final byte SETP_NLV_MAXPAYLOADSUPPORT = 0x11;
	public final byte SETP_NLV_ID = 0x13;
	public final byte SETP_NLV_MAXIMUMFILELENGTH = 0x0e;
	
	public final byte SETP_NLV_TYPE = 0x02;
	public final byte SETP_NLV_DATA = 0x03;
	public final byte SETP_NLV_PROVISIONID= 0x24;
	public final byte SETP_NLV_PROVISIONASSETID = 0x23;
	
	public final byte SETP_NLV_FROM = 0x18;
	public final byte SETP_NLV_TO = 0x19;
	public final byte SETP_NLV_PARAM = 0x20;
		
	public final byte SETP_NLV_NAME = 0x01;
	public final byte SETP_NLV_NUMBEROFKEYS = 0x16;
	
	public final byte SETP_NLV_FILENAME = 0x24;
	public final byte SETP_NLV_NONCEVALUE = 0x05;
	public final byte SETP_NLV_KEYLIMIT = 0x06;
	public final byte SETP_NLV_PORT = 0x09;
	public final byte SETP_NLV_SESSIONINITTIME = 0x0f;
	public final byte SETP_NLV_SESSIONVALIDITY = 0x10;
}
