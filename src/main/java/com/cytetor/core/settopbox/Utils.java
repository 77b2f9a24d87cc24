package com.cytetor.core.settopbox;

import java.math.BigInteger;

/**
 * Unsigned 32 and 64 bit helpers for the Parve 64 code. Buffers are int arrays holding one byte
 * (0 to 255) per element; 32 bit words in them are little-endian. A 64 bit value is stored as its
 * high word followed by its low word.
 */
class Utils {

	private static final long MASK32 = 0xffffffffL;

	/** High 32 bits of an unsigned 64 bit value. */
	static long Hi(BigInteger value) {
		return value.shiftRight(32).longValue() & MASK32;
	}

	/** Low 32 bits of an unsigned 64 bit value. */
	static long Lo(BigInteger value) {
		return value.longValue() & MASK32;
	}

	/** Unsigned 64 bit value made of a high and a low word; each is cut to 32 bits first. */
	static BigInteger MakeUInt64(long hi, long lo) {
		return BigInteger.valueOf(hi & MASK32).shiftLeft(32).or(BigInteger.valueOf(lo & MASK32));
	}

	/** The long read as an unsigned 64 bit value. */
	static BigInteger MakeBigInteger(long value) {
		BigInteger result = BigInteger.valueOf(value);
		return value < 0 ? result.add(BigInteger.ONE.shiftLeft(64)) : result;
	}

	static long ReadUInt32(int[] buffer, int offset) {
		return ((long) (buffer[offset] & 0xff))
				| ((long) (buffer[offset + 1] & 0xff) << 8)
				| ((long) (buffer[offset + 2] & 0xff) << 16)
				| ((long) (buffer[offset + 3] & 0xff) << 24);
	}

	static void WriteUInt32(long value, int[] buffer, int offset) {
		buffer[offset] = (int) (value & 0xff);
		buffer[offset + 1] = (int) ((value >>> 8) & 0xff);
		buffer[offset + 2] = (int) ((value >>> 16) & 0xff);
		buffer[offset + 3] = (int) ((value >>> 24) & 0xff);
	}

	static BigInteger ReadUInt64(int[] buffer, int offset) {
		return MakeUInt64(ReadUInt32(buffer, offset), ReadUInt32(buffer, offset + 4));
	}

	static void WriteUInt64(BigInteger value, int[] buffer, int offset) {
		WriteUInt32(Hi(value), buffer, offset);
		WriteUInt32(Lo(value), buffer, offset + 4);
	}

	/** The byte values of length elements from offset. */
	static byte[] getByteArray(int[] buffer, int offset, int length) {
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = (byte) buffer[offset + i];
		}
		return result;
	}
}
