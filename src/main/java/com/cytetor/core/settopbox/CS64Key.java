/*
 * A keyed, reversible 32-bit arithmetic MAC. Init derives five odd multipliers and addends from a
 * 64-bit key and three constants, and precomputes the inverses of the multipliers modulo 2^32.
 * CS64ComputeMAC chains affine steps over pairs of words and returns the final value together with
 * a running sum. CS64InvertMAC uses the inverses to recover the two words that would produce a
 * given MAC. Init must run before either method.
 */
package com.cytetor.core.settopbox;

import java.math.BigInteger;

/**
 * 
 * CS64 key used for the MAC computation
 *
 */
public class CS64Key {
	
	/**
	 * Multiple A
	 */
	long _a = 0;
	
	/**
	 * Add B
	 */
	long _b = 0;
	
	/**
	 * Multiple C
	 */
	long _c = 0;
	
	/**
	 * Add D
	 */
	long _d = 0;
	
	/**
	 * Multiple E
	 */
	long _e = 0;
	
	/**
	 * Invert A
	 */
	long _invA = 0;
	
	/**
	 * Invert C
	 */
	long _invC = 0;
	
	/**
	 * Invert E
	 */
	long _invE = 0;
	
	/**
	 * cmxLen counts 32-bit words, and words are consumed in pairs. With cmxLen 4, the prologue
	 * reads words 0 and 1 and the loop runs once, for words 2 and 3. The result packs the last
	 * addb and the sum as a 64-bit value.
	 */
	final BigInteger CS64ComputeMAC(int[] pBuf, int cmxLen)
	{
		long mulprod = _e * Utils.ReadUInt32(pBuf, 0) & 0xffffffffL;
		long adda = _a * mulprod + _b & 0xffffffffL;
		long addb = _c * (Utils.ReadUInt32(pBuf, 4) + adda) + _d & 0xffffffffL;
		// running sum of the round values
		long sum = adda + addb & 0xffffffffL;
	 	
		for (int r = 1, i = 2; r < (cmxLen / 2); ++r, i+= 2)
		{
			mulprod = _e * Utils.ReadUInt32(pBuf, i << 2) & 0xffffffffL;
			adda = _a * (addb + mulprod) + _b & 0xffffffffL;
			addb = _c * (adda + Utils.ReadUInt32(pBuf, (i+1) << 2)) + _d & 0xffffffffL;
			sum = (sum + adda & 0xffffffffL) + addb & 0xffffffffL;
		}

		return Utils.MakeUInt64(addb, sum);	
	}	

	/**
	 * Default constructor
	 */
	CS64Key()
	{
		_a = 0;
		_b = 0;
		_c = 0;
		_d = 0;
		_e = 0;
		_invA = 0;
		_invC = 0;
		_invE = 0;
	}

	void Init(BigInteger key, long cr0, long cr1, long cr2)
	{
		long hi = Utils.Hi( key );
		long lo = Utils.Lo( key );

		// OR-ing with 1 makes every multiplier odd, which guarantees it has an inverse modulo
		// 2^32.
		_a = lo | 1;
		_b = hi | 1;

		// XOR the keys with the given values
		_c = (cr0 ^ lo) | 1;
		_d = (cr1 ^ hi) | 1;
		_e = (cr2 ^ lo) | 1;

		// Compute module inverse of the multiples
		_invA = ModInvert32_32(_a);
		_invC = ModInvert32_32(_c);
		_invE = ModInvert32_32(_e); 
	}
	
	final BigInteger CS64InvertMAC(int[] pBuff, int cmxLen, BigInteger  ui64MAC)
	{
		// Start reversing the MAC computation
		int j = (cmxLen / 4); 
		long mul;
		long addb = 0;
		long h;
		
		long l = Utils.Lo( ui64MAC ); 
		long r = Utils.Hi( ui64MAC );

		// j is the word count. The MAC over all but the final two words supplies the chaining
		// values that the inversion must subtract out.
		if (j > 2)
		{
			BigInteger bi = CS64ComputeMAC(pBuff, j - 2);
			addb = Utils.Lo( bi );
			mul  = Utils.Hi( bi );
		}
		else
		{
			mul = 0;
		}
		h = l - addb - r;
		long low = _invC * (r - _d) - h;
	
		// The multiplications are undone in reverse order, first with _invA and then with _invE,
		// to recover the leading word.
		return Utils.MakeUInt64( _invE * (_invA * (h - _b) - mul), low );
	}
	
	/**
	 * Computes the modular inverse of a 32 bit unsigned value
	 * @param a 32 bit unsigned value
	 * @return long inverted value
	 */
	long ModInvert32_32(long a)
	{
		long x[] = new long[1];
		long y[] = new long[1];
		long moa = 0;

		// 1 is its own inverse and would make the division below degenerate.
		if(1 == a) return 1;
		
		// This computes 2^32 mod a without needing 2^32. For example, a = 3 gives 0xffffffff % 3 =
		// 0, so moa = 1.
		moa = 0xffffffffL % a + 1;

		Egcd32(a, moa, x, y);

		moa = (0xffffffffL / a);
		// This folds back the first Euclid step against 2^32. For a = 3, Egcd32 returns x = 0 and
		// y = 1, and 0 - 1 × 1431655765 masked is 2863311531. Checking: 3 × 2863311531 = 2 × 2^32
		// + 1.
		y[0] = x[0] - (y[0] * moa) & 0xffffffffL;
		return y[0];
	}
	
	/**
	 * The extended Euclidean algorithm, with the coefficients reduced to 32 bits on every step. x
	 * and y are single-element arrays used as output slots.
	 */
	void Egcd32(long a, long b, long[] x, long[] y)
	{
		long moa 	= 0;
		long prev_x = 1;
		long curr_x = 0;
		long prev_y = 0;
		long curr_y = 1;
	
		while( 0 != b )
		{
			long q = a / b;
			
			moa  = a % b;
			a = b;
			b = moa;
			moa = prev_y - (q * curr_y);
			moa = moa & 0xffffffffL;
			prev_y = curr_y;
			curr_y = moa;
	
			moa = prev_x - (q * curr_x);
			moa = moa & 0xffffffffL;
			prev_x = curr_x;
			curr_x = moa;
		}
	
		x[0] = prev_x;
		y[0] = prev_y;
	}
}
