/*
 * Media type bit flags: images in the low bits, video formats in bits 8 and 9.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpMediaSupports {
	public final short SETP_MEDIA_JPEG = 0x01;
	public final short SETP_MEDIA_BMP = 0x02;
	public final short SETP_MEDIA_GIF = 0x04;
	public final short SETP_MEDIA_3GP = 0x100;
	public final short SETP_MEDIA_MPEG2 = 0x200;
}
