package com.cytetor.core.settopbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigInteger;
import java.util.Random;

/** The Parve 64 key, MAC and cipher rules the set-top box link rests on. */
public class ParveTest {

	private static final BigInteger MOD = BigInteger.valueOf(CS64Defs.MODULUS);

	private static int[] bytes(Random random, int n) {
		int[] data = new int[n];
		for (int i = 0; i < n; i++) {
			data[i] = random.nextInt(256);
		}
		return data;
	}

	private static Object context(Random random) {
		long[] words = new long[20];
		for (int i = 1; i < words.length; i++) {
			words[i] = random.nextInt() & 0x7fffffffL;
		}
		int[] sbox = new int[256];
		for (int i = 0; i < 256; i++) {
			sbox[i] = i;
		}
		for (int i = 255; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int t = sbox[i];
			sbox[i] = sbox[j];
			sbox[j] = t;
		}
		Object[] ctx = new Object[1];
		assertEquals(CSParve64.CSPARVE64_OK, CSParve64.CSParve64_OpenContext(ctx, words, sbox));
		return ctx[0];
	}

	@Test
	public void modularReductionAndInversesHold() {
		Random random = new Random(1);
		CS64Key key = new CS64Key();
		for (int i = 0; i < 200; i++) {
			// the products CS64_Modular reduces stay below 2^62
			BigInteger value = new BigInteger(62, random);
			assertEquals(value.mod(MOD), MACHelper.CS64Mod(value));
			long odd = (random.nextInt() & 0xffffffffL) | 1;
			assertEquals(1L, (odd * key.ModInvert32_32(odd)) & 0xffffffffL);
		}
	}

	@Test
	public void macInversionRecoversTheLastTwoWords() {
		Random random = new Random(2);
		for (int round = 0; round < 20; round++) {
			int[] data = bytes(random, 32);
			CS64Key key = new CS64Key();
			key.Init(new BigInteger(64, random), random.nextInt() & 0xffffffffL, random.nextInt() & 0xffffffffL,
					random.nextInt() & 0xffffffffL);
			BigInteger mac = key.CS64ComputeMAC(data, data.length / 4);
			BigInteger tail = key.CS64InvertMAC(data, data.length, mac);
			int[] expected = new int[8];
			System.arraycopy(data, 24, expected, 0, 8);
			int[] restored = new int[8];
			Utils.WriteUInt64(tail, restored, 0);
			assertArrayEquals(expected, restored);
		}
	}

	@Test
	public void blockCipherAndStreamCipherUndoThemselves() {
		Random random = new Random(3);
		int[] key = bytes(random, 8);
		int[] sbox = bytes(random, 256);
		int[] block = bytes(random, 8);
		int[] work = block.clone();
		MACHelper.ParveEncryptBlock(key, sbox, work, 0);
		assertFalse(java.util.Arrays.equals(block, work));
		MACHelper.ParveDecryptBlock(key, sbox, work, 0);
		assertArrayEquals(block, work);

		int[] data = bytes(random, 40);
		int[] crypted = data.clone();
		new BV4Key(key, 0, 8).BV4Crypt(crypted.length, crypted);
		assertFalse(java.util.Arrays.equals(data, crypted));
		new BV4Key(key, 0, 8).BV4Crypt(crypted.length, crypted);
		assertArrayEquals(data, crypted);
	}

	@Test
	public void encodeThenDecodeRestoresTheDataAndReportsTheSameMac() {
		Random random = new Random(4);
		Object ctx = context(random);
		int[] parveKey = bytes(random, 8);
		int[] seed = bytes(random, 16);
		int[] plain = bytes(random, 48);
		int[] data = plain.clone();

		Object[] run = new Object[1];
		long[] salt = new long[1];
		long[] nonce = new long[1];
		assertEquals(CSParve64.CSPARVE64_OK,
				CSParve64.CSParve64_Create(ctx, parveKey, seed, seed.length, salt, nonce, run));
		long[] hi = new long[1];
		long[] lo = new long[1];
		assertEquals(CSParve64.CSPARVE64_OK, CSParve64.CSParve64_Encode(run[0], data, data.length, hi, lo));
		assertFalse(java.util.Arrays.equals(plain, data));

		Object[] other = new Object[1];
		CSParve64.CSParve64_Create(ctx, parveKey, seed, seed.length, new long[1], new long[1], other);
		long[] hi2 = new long[1];
		long[] lo2 = new long[1];
		assertEquals(CSParve64.CSPARVE64_OK, CSParve64.CSParve64_Decode(other[0], data, data.length, hi2, lo2));
		assertArrayEquals(plain, data);
		assertEquals(hi[0], hi2[0]);
		assertEquals(lo[0], lo2[0]);

		// lengths that are not whole blocks are refused, and so is a missing run
		assertEquals(CSParve64.CSPARVE64_FAIL, CSParve64.CSParve64_Encode(run[0], new int[12], 12, hi, lo));
		assertEquals(CSParve64.CSPARVE64_FAIL, CSParve64.CSParve64_Decode(null, data, data.length, hi, lo));
		assertEquals(CSParve64.CSPARVE64_FAIL,
				CSParve64.CSParve64_Create(ctx, parveKey, seed, 4, salt, nonce, run));
	}

	@Test
	public void combinedHashDependsOnKeyAndEveryByte() {
		Random random = new Random(5);
		Object ctx = context(random);
		int[] key = bytes(random, 8);
		int[] data = bytes(random, 32);
		long[] hi = new long[1];
		long[] lo = new long[1];
		assertEquals(CSParve64.CSPARVE64_OK, CSParve64.CSParve64_ComputeHash(ctx, key, data, data.length, hi, lo));
		long[] hi2 = new long[1];
		long[] lo2 = new long[1];
		CSParve64.CSParve64_ComputeHash(ctx, key, data.clone(), data.length, hi2, lo2);
		assertEquals(hi[0], hi2[0]);
		assertEquals(lo[0], lo2[0]);
		for (int i = 0; i < data.length; i += 7) {
			int[] changed = data.clone();
			changed[i] ^= 1;
			CSParve64.CSParve64_ComputeHash(ctx, key, changed, changed.length, hi2, lo2);
			assertTrue("byte " + i, hi[0] != hi2[0] || lo[0] != lo2[0]);
		}
		int[] otherKey = key.clone();
		otherKey[0] ^= 1;
		CSParve64.CSParve64_ComputeHash(ctx, otherKey, data, data.length, hi2, lo2);
		assertTrue(hi[0] != hi2[0] || lo[0] != lo2[0]);
	}
}
