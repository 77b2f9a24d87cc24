package com.cytetor.core.settopbox;

import java.math.BigInteger;

/**
 * The word swap and reversible stages of the combined Parve 64 hash. Each runs two 32 bit chains
 * over the data words, seeded from the previous stage's value, with the context's multipliers and
 * addends (all odd, so every step is invertible modulo 2^32).
 */
class WordSwapHelper {

	private static final long MASK32 = 0xffffffffL;

	/** Exchanges the two 16 bit halves of a 32 bit word. */
	static long Swap(long value) {
		value &= MASK32;
		return ((value << 16) | (value >>> 16)) & MASK32;
	}

	static BigInteger CS64_WordSwap(MediaroomContext ctx, int[] pbData, int cmxData, BigInteger seed) {
		long h1 = Utils.Lo(seed);
		long h2 = Utils.Hi(seed);
		for (int i = 0; i < cmxData / CS64Defs.CS_BLOCK_SIZE; i++) {
			long word = Utils.ReadUInt32(pbData, i * CS64Defs.CS_BLOCK_SIZE);
			h1 = Swap(ctx.WS_B1 * (h1 + word) + ctx.WS_C1);
			h1 = (ctx.WS_D1 * h1 + ctx.WS_E1) & MASK32;
			h2 = Swap(ctx.WS_B2 * (h2 + h1) + ctx.WS_C2);
			h2 = (ctx.WS_D2 * h2 + ctx.WS_E2) & MASK32;
		}
		return Utils.MakeUInt64(h2, h1);
	}

	static BigInteger CS64_Reversible(MediaroomContext ctx, int[] pbData, int cmxData, BigInteger seed) {
		long h1 = Utils.Lo(seed);
		long h2 = Utils.Hi(seed);
		for (int i = 0; i < cmxData / CS64Defs.CS_BLOCK_SIZE; i++) {
			long word = Utils.ReadUInt32(pbData, i * CS64Defs.CS_BLOCK_SIZE);
			h1 = (ctx.REV_B1 * (h1 ^ word) + ctx.REV_C1) & MASK32;
			h1 = (ctx.REV_D1 * Swap(h1) + ctx.REV_E1) & MASK32;
			h2 = (ctx.REV_B2 * (h2 ^ h1) + ctx.REV_C2) & MASK32;
			h2 = (ctx.REV_D2 * Swap(h2) + ctx.REV_E2) & MASK32;
		}
		return Utils.MakeUInt64(h2, h1);
	}
}
