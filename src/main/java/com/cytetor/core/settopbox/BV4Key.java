/*
 * Holds the running state of a stream cipher built on an RC4 permutation. The constructor runs the
 * RC4 key schedule and then RC4Fill. RC4Fill draws 132 keystream bytes to seed a 32-bit chain
 * value and a 32-entry table of 32-bit words. BV4Crypt then transforms a buffer 32 bits at a time
 * and updates _s, _i, _j and _h. Successive calls therefore continue one stream, and the same key
 * must be replayed from a fresh instance to undo a transform.
 */
package com.cytetor.core.settopbox;

/**
 * 
 * BV4 stream cipher key state
 *
 */
public class BV4Key
{
	/**
	 * States size of the SBox
	 */
	static final int RC4_TABLESIZE  = 256;
	
	/**
	 * Size of the Y table
	 */
	static final int BV4_Y_TABLESIZE = 32;
	
	/**
	 * RC4 Index I
	 */
	int _i;
	
	/**
	 * RC4 Index J
	 */
	int _j;
	
	/**
	 * RC4 State
	 */
	int[] _s = new int[RC4_TABLESIZE];
	
	/**
	 * chain value
	 */
	long _h;
	
	/**
	 * The Y table
	 */
	long[] _y = new long[BV4_Y_TABLESIZE];
	
	/**
	 * Initializes the RC4 state from the key
	 * 
	 * @param spnKey Key buffer
	 * @param keyIndex Offset of the key in the buffer
	 * @param cmxKeyLength The length of the key
	 */
	public BV4Key( int[] spnKey, int keyIndex, int cmxKeyLength )
	{
		int length;
		int j = 0, keyPos = 0, state;
		int[] state_vector = _s;
		_i = _j = 0;
		// Starts from the identity permutation 0..255 before the key mixes it.
		for( length = 0; length < RC4_TABLESIZE; length++ )
		{
			state_vector[length] = length;
		}
		for( length = 0; length < RC4_TABLESIZE; length++ )
		{
			// Key bytes are read from spnKey starting at keyIndex. keyPos wraps at cmxKeyLength,
			// so an 8-byte key is reused 32 times across the 256 swaps.
			j = (j + state_vector[length] + spnKey[keyPos + keyIndex]) & 0xff;
			state = state_vector[length];
			state_vector[length] = state_vector[j];
			state_vector[j] = state;
			// wrap around the key
			if( ++keyPos == cmxKeyLength )
			{
				keyPos = 0;
			}
		}
		RC4Fill();
	}
	
	/**
	 * Handle the RC4FILL functionality
	 */
	private void RC4Fill()
	{
		long l0;
	    int keyStream[] = new int[132];
	    int indexI, indexJ, state;
	    int[] state_vector = _s;

	    indexI = indexJ = 0;
	    // 132 bytes cover the chain value (4 bytes) plus 32 table words of 4 bytes each, so 4 + 32
	    // × 4 = 132.
	    for( l0 = 0; l0 < 132; l0++ )
	    {
	        indexI = (indexI + 1);
	        indexI = (indexI & 0xff);
	        state = state_vector[ indexI ];
	        indexJ = (indexJ + state) & 0xff;
	        state_vector[indexI] = state_vector[indexJ];
	        state_vector[indexJ] = state;
	        keyStream[ (int)l0 ] = state_vector[(state_vector[ indexI ] + state)&0xff];
	    }

	    // The indices are saved so BV4Crypt continues the RC4 stream from where the fill stopped
	    // instead of restarting it.
	    _i = indexI;
	    _j = indexJ;

	    _h = Utils.ReadUInt32(keyStream, 0 );

	    for( int i = 0; i < BV4_Y_TABLESIZE; i++ )
	    {
	        _y[i] = Utils.ReadUInt32( keyStream, (i + 1 ) * 4 );
	    }
	}
	
	/**
	 * BV4Crypt the data
	 * @param cmxLength Length of the data
	 * @param auData Data buffer
	 */
	public void BV4Crypt( int cmxLength, int[] auData )
	{
		int rindex1, rindex2;
		int[] rc4state = _s;
		long[] y = _y;
		long chain;
		int state;
		int index, len = cmxLength;
	
		rindex1 = _i;
		rindex2 = _j;
		chain = _h;
		
		// Only whole 32-bit words are processed. For a 22-byte length, 22 >> 2 = 5 words are
		// handled and the last 2 bytes are left untouched.
		len = len >> 2;
		for( index = 0; len > 0; len-- )
		{
			rindex1 = (rindex1 + 1) & 0xff;
			state = rc4state[rindex1];
			rindex2 = (rindex2 + state) & 0xff;
			rc4state[rindex1] = rc4state[rindex2];
			rc4state[rindex2] = state;
			state = rc4state[rindex1] + rc4state[rindex2];
			state = state & 0xff;
	
			// Each word is XORed with the selected permutation byte multiplied by the current
			// chain value.
			Utils.WriteUInt32( Utils.ReadUInt32(auData, index * 4) ^ (long)rc4state[state & 0xff] * chain, auData, index * 4);
			index += 1;
			
			// The chain advances by a table word chosen from the low 5 bits of state, kept to 32
			// bits.
			chain= (chain + y[state & 0x1f]) & 0xffffffffL;
			rc4state[state & 0xff] = (int) ( (long)rc4state[state & 0xff] + y[state & 0x1f]);
			// Masking keeps the modified permutation entry in the byte range 0..255.
			rc4state[state & 0xff] = rc4state[state & 0xff] & 0xff;
		}
		_i = rindex1;
		_j = rindex2;
		_h = chain;
	}
}
