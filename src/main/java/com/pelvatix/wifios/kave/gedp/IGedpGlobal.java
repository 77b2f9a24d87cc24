/*
 * Constants shared by the GEDP encoder and parser, brought into scope by implementing the
 * interface.
 */
package com.pelvatix.wifios.kave.gedp;

/**
 * Specifies the constant value for GEDP related values.
 *
 */
public interface IGedpGlobal {
	
	public static final String GEDP_PROTOCOL_NAME = "General Event Delivery Protocol";
	public static final byte GEDP_PROTOCOL_ID = 71; //0x47
	public static final byte GEDP_PROTOCOL_VERSION = 0x1;
	/**
	 * Every built packet has this length, and the parser rejects any shorter array.
	 */
	public static final int GEDP_COMMAND_HEADERSIZE = 20;
	public static final int GEDP_DATA_SIZE = 12;
	public static final byte GEDP_DEFAULT_BYTE = 0x0;
	/**
	 * Number of reserved bytes, at indexes 6 and 7; the keyboard parser also uses twice this value
	 * as the timestamp length.
	 */
	public static final int GEDP_RESERVED_LENGTH = 2;
	
	public static final int SETP_TCP_PORT = 4533;
	public static final int SETP_UDP_PORT = 4533;
}
