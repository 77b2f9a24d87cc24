package com.cytetor.core.settopbox;

import java.math.BigInteger;

public class MACHelper {

	private static final long CS64_MOD_VAL = 2147483647L;

	// Reduces a 64-bit value modulo 2^31 - 1 (2^32 is congruent to 2).
	static BigInteger CS64Mod(BigInteger m) {
		long ALower = Utils.Lo(m);
		long AUpper = Utils.Hi(m);

		long AUpperMul2 = (((int) (AUpper << 1))>=CS64_MOD_VAL) ? (((int) (AUpper << 1)) - CS64_MOD_VAL)
				: ((int) (AUpper << 1));

		long isLimit = AUpperMul2 + (ALower >= CS64_MOD_VAL ? (ALower - CS64_MOD_VAL) : ALower);

		return Utils.MakeBigInteger((isLimit >= CS64_MOD_VAL ? (isLimit - CS64_MOD_VAL) : isLimit));
	}

	static void ParveEncryptBlock(int[] Key, int[] SBox32, int[] BulkBlock,
			int BlockOffset) {
		for (int j = 8; j > 0; j--) {
			int k = 0;

			int x = 0;

			for (k = 0; k < 7; k++) {
				int a = BulkBlock[BlockOffset + k];

				x = SBox32[a + Key[k] + j & 0xFF];
				x += BulkBlock[BlockOffset + 1 + k];
				x &= 0xFF;
				x = (x << 1 | x >> 7) & 0xFF;

				BulkBlock[BlockOffset + 1 + k] = x;

			}

			int b = BulkBlock[BlockOffset + k];

			x = SBox32[b + Key[k] + j & 0xFF];
			x += BulkBlock[BlockOffset + 0];
			x &= 0xFF;

			x = (x << 1 | x >> 7) & 0xFF;

			BulkBlock[BlockOffset + 0] = x;
		}
	}

	static void ParveDecryptBlock(int[] Key, int[] SBox32, int[] BulkBlock,
			int BlockOffset) {
		for (int i = 1; i <= 8; i++) {
			int j = 6;

			BulkBlock[BlockOffset + 0] = (((BulkBlock[BlockOffset
					+ 0]) << 7 | (BulkBlock[BlockOffset + 0]) >> 1) & 0xFF) - (SBox32[Key[7]
					+ BulkBlock[BlockOffset + 7] + i & 0xFF]);
			BulkBlock[BlockOffset + 0] = BulkBlock[BlockOffset + 0] & 0xFF;
			for (; j >= 0; j--) {
				BulkBlock[BlockOffset + 1 + j] = ((((0 | ((BulkBlock[BlockOffset
						+ 1 + j]) << 7)) | ((BulkBlock[BlockOffset + 1
						+ j]) >> 1)) & 0xFF) - (SBox32[Key[j]
						+ BulkBlock[BlockOffset + j] + i
						& 0xFF]));
				BulkBlock[BlockOffset + 1 + j] = BulkBlock[BlockOffset + 1 + j] & 0xFF;
			}
		}
	}

	static BigInteger CS64_Modular(BigInteger k, long k1, long k2, long k3,
			int[] pData, int iLen32) {
		int i, j = 2;
		int iIterations = iLen32 / 4;

		byte temp[] = { 0 };
		
		BigInteger zero = new BigInteger(1, temp);

		BigInteger kLower = CS64Mod(Utils.MakeBigInteger(Utils.Lo(k)));
		
		BigInteger kUpper = CS64Mod(Utils.MakeBigInteger(Utils.Hi(k)));
		
		BigInteger k1Int = Utils.MakeBigInteger(k1);
		BigInteger k2Int = Utils.MakeBigInteger(k2);
		BigInteger k3Int = Utils.MakeBigInteger(k3);
		
		BigInteger sum1 = Utils.MakeBigInteger(Utils.ReadUInt32(pData, 0<<2));
		
		BigInteger sum = CS64Mod((kLower.multiply(CS64Mod(k3Int.multiply(sum1))) ).add(kUpper));
		
		BigInteger res = zero.add(sum);
		
		BigInteger sum3 = Utils.MakeBigInteger(Utils.ReadUInt32(pData, 1<< 2));
		
		BigInteger sum4 = sum.add(sum3);
		
		BigInteger res2 = k1Int.multiply(CS64Mod(sum4));
		
		BigInteger res3 = res2.add(k2Int);

		BigInteger sum2 = CS64Mod(res3);
		
		BigInteger sum5 = res.add(sum2);
		
		for (i = 1; i < (iIterations >> 1); i++) {
			BigInteger temp2 = CS64Mod(kLower.multiply(CS64Mod(k3Int.multiply(Utils.MakeBigInteger(Utils.ReadUInt32(pData, j << 2))).add(sum2))).add(kUpper));
			j++;
			
			BigInteger res4 = sum5.add(temp2);
			
			sum2 = CS64Mod(k1Int.multiply(CS64Mod(temp2.add(Utils.MakeBigInteger(Utils.ReadUInt32(pData, j<< 2)))).add(k2Int)));
			
			sum5 = res4.add(sum2); 
			j++;
		}

		BigInteger so1 = CS64Mod(sum2.add(kUpper));

		BigInteger res5 = sum5.add(k2Int);

		return Utils.MakeUInt64(Utils.Lo(CS64Mod(res5)), Utils.Lo(so1));
	}

	static BigInteger ParveCBCMAC(int[] mac, int[] SBox32, int[] data,
			int nNumBytes) {
		BigInteger result;
		int i, k;

		int iter = nNumBytes / 8;
		int[] temp = new int[8];

		for (i = 0; i < iter; i++) {
			for (k = 0; k < 8; k++) {
				temp[k] = temp[k] ^ ((data[i * 8 + k] & 0xFF));
			}

			ParveEncryptBlock(mac, SBox32, temp, 0);
		}

		result = Utils.ReadUInt64(temp, 0);
		return result;
	}

}
