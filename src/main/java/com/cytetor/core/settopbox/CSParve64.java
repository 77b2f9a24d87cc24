/*
 * Runs a block-oriented encode, decode and hash scheme over buffers whose sizes are multiples of
 * 8. A context, opened from parameters, supplies an S-box and three constants. CSParve64_Create
 * builds a run whose hash, a CBC-MAC mixed with the CS64 MAC, is exposed as salt and nonce. Encode
 * writes a MAC into the last 8 bytes, encrypts that block, then uses it as the key to
 * stream-encrypt the rest. Decode reverses these steps and restores the original last block
 * through MAC inversion. The static functions report results through single-element arrays and
 * return status codes.
 */
package com.cytetor.core.settopbox;

import java.math.BigInteger;

/**
 *
 * Parve 64 encoding and decoding.
 */
public class CSParve64 
{
	/**
	 * No error occurred
	 */
	static final long CSPARVE64_OK                   =0;
	
	/** 
	 * General failure
	 */
	static final long CSPARVE64_FAIL                 =-1;
	
	/**
	 * Hash
	 */
	BigInteger Hash;
	
	/**
	 * The Parve key
	 */
	int[] ParveKey = new int[8];
	
	/**
	 * The SBox
	 */
	int[] SBox =  new int[256];
	
	/**
	 * The CS64 Key data
	 */
	CS64Key CsKey = new CS64Key();
	
	/**
	 * C key
	 */
	long C;
	
	/**
	 * D key
	 */
	long D;
	
	/**
	 * E key
	 */
	long E;
	
	/**
	 * Creates the run and computes its hash
	 */
	CSParve64( int[] pbKey, int[] pbSBox, long cr0, long cr1, long cr2, int[] pbData, int cmxData )
	{
		// Exactly 8 key entries and 256 S-box entries are copied, so shorter source arrays throw.
		System.arraycopy( pbKey, 0, ParveKey, 0, 8 );
		System.arraycopy( pbSBox, 0, SBox, 0, 256 );
	
		// Set the internal keys
		C = cr0 | 1;
		// Forcing each constant odd mirrors CS64Key.Init and keeps the multipliers invertible.
		D = cr1 | 1;
		E = cr2 | 1;
	
		// Generate the hash
		// Computed once and stored in this
		// object. Saves us many extra
		// computations
		Hash =  CS64Hash(pbData, cmxData);
	} 
	
	/**
	 * Encrypt the data
	 * @param pbData Data
	 * @param cmxData Data size
	 * @param pui64MAC ui64MAC
	 * @return status
	 */
	long Encrypt( int[] pbData, int cmxData, BigInteger[] pui64MAC )
	{
		long iStatus = CSPARVE64_OK;
	
		// This is the offset of the final 8-byte block; a 32-byte buffer gives offset 24.
		int offset = cmxData - CS64Defs.BLK_SIZE;
	
		// Compute the ui64MAC on the fake packet data
		pui64MAC[0] = CsKey.CS64ComputeMAC(pbData, (cmxData / 4));
	
		// Write the ui64MAC into the last 8 bytes of the data
		Utils.WriteUInt64( pui64MAC[0], pbData, offset );
	
		// The order matters. The MAC block is encrypted first, then its encrypted bytes key the
		// stream cipher over the preceding offset bytes, so decoding can rebuild the same key
		// before touching that block.
		MACHelper.ParveEncryptBlock(ParveKey, SBox, pbData, offset);
		BV4Key skey = new BV4Key(pbData, offset, CS64Defs.BLK_SIZE);
		skey.BV4Crypt(offset, pbData);
		return iStatus;
	}
	
	/**
	 * Decode the data
	 * @param pbData Data
	 * @param cmxData Data size
	 * @param pui64MAC ui64MAC
	 * @return status
	 */
	long Decrypt( int[] pbData, int cmxData, BigInteger[] pui64MAC )
	{
		long iStatus = CSPARVE64_OK;
		int offset = cmxData - CS64Defs.BLK_SIZE;
	
		// The key comes from the still-encrypted last block, matching the key used during
		// encoding.
		BV4Key skey = new BV4Key(pbData, offset, CS64Defs.BLK_SIZE );
		skey.BV4Crypt(offset, pbData);
		MACHelper.ParveDecryptBlock(ParveKey, SBox, pbData, offset);
		
		// Recompute new MAC and place in the last 8 bytes of the data block
		
		pui64MAC[0] = Utils.ReadUInt64(pbData, offset);
		// The decrypted last block holds the MAC. Inverting it against the now-plain preceding
		// words restores the original final 8 bytes.
		Utils.WriteUInt64( CsKey.CS64InvertMAC( pbData, cmxData, pui64MAC[0] ), pbData, offset );
		return iStatus;
	}
	
	/**
	 * Compute the combined hash
	 * @param ctx MediaroomContext
	 * @param pbKey
	 * @param pbData
	 * @param cmxData
	 * @param pui64Hash
	 */
	static long CSH64_ParveCombined( MediaroomContext ctx, int[] pbKey, int[] pbData, int cmxData, BigInteger[] pui64Hash )
	{ 
		// Do CBC Ciphering
		BigInteger ct0, ct1, ct2, ct3;
		// The four stages are chained, and each output is XORed with the one before it. The final
		// hash therefore depends on every stage.
		ct0  = MACHelper.ParveCBCMAC(pbKey, ctx.SBox, pbData, cmxData);
		ct1  = MACHelper.CS64_Modular(ct0, ctx.Key1, ctx.Key2, ctx.Key3, pbData, cmxData );

		ct1  = ct1.xor(ct0);
		ct2  = WordSwapHelper.CS64_WordSwap(ctx, pbData, cmxData, ct1);

		ct2  = ct2.xor(ct1);
		ct3  = WordSwapHelper.CS64_Reversible( ctx, pbData, cmxData, ct2 );
		
		ct3  = ct3.xor(ct2);
		pui64Hash[0] = ct3;
	
		return CSPARVE64_OK; 
	}
	
	/**
	 * Compute the hash
	 * @param pbData
	 * @param cmxData
	 * @return hash
	 */
	BigInteger CS64Hash( int[] pbData, int cmxData )
	{ 
		BigInteger ct0;
		BigInteger ct1;
	
		ct0  = MACHelper.ParveCBCMAC(ParveKey, SBox, pbData, cmxData);
	
		// Compute MAC - Use the CBC MAC as the CS64 key
		CsKey.Init(ct0, C, D, E);
		ct1  = CsKey.CS64ComputeMAC(pbData, (cmxData / 4));
	
		return (ct1.xor(ct0));
	}
	
	
	/**
	 * Open the Mediaroom context
	 * @param ppContext MediaroomContext
	 * @param pdParams Params
	 * @param pcmxParams Params size
	 * @return status
	 */
	static long CSParve64_OpenContext( Object[] ppContext, long[] pdParams, int[] pcmxParams )
	{ 
		MediaroomContext pctx = null;
		long status = CSPARVE64_FAIL;

		// Check for valid parameters
		if( null != ppContext && null != pcmxParams )
		{
			// Allocate memory for the context
			MediaroomContext newCtx = new MediaroomContext(pdParams, pcmxParams);
			// flags are set when invalid params are given
			if( newCtx.Flags == 0 )
			{
				// The context is accepted only when construction flagged no invalid parameters.
				// Otherwise the output slot receives null.
				status = CSPARVE64_OK;
				pctx = newCtx;
			}
		}

		ppContext[0] = pctx;

		return status;
	}
	
	/**
	 * Creates a CS64Run
	 * @param pContext MediaroomContext
	 * @param pbKey Key
	 * @param pbData Data
	 * @param cmxData Data size
	 * @return status
	 */
	static long CSParve64_Create( Object pContext, int[] pbKey, int[] pbData, int cmxData, long[]pui64Salt, long[]pui64Nonce, Object[] ppRun )
	{
		CSParve64 pRun = null;

		if( null == pContext )
		{
			return CSPARVE64_FAIL;
		}

		// The data must be a non-zero multiple of 8 bytes; for example, 20 is rejected and 24 is
		// accepted.
		if( null == pbData || null == pbKey || cmxData < CS64Defs.KEY_SIZE
				|| (cmxData % CS64Defs.KEY_SIZE) != 0 )
		{
			return CSPARVE64_FAIL;
		}

		// Allocate memory for the CS64Run
		pRun = new CSParve64( pbKey, ((MediaroomContext)pContext).SBox, ((MediaroomContext)pContext).Key1, 
										 ((MediaroomContext)pContext).Key2, 
										 ((MediaroomContext)pContext).Key3, 
										 pbData, 
										 cmxData );
		
		ppRun[0] = pRun;
		// The run's hash is split so the salt is its high 32 bits and the nonce its low 32 bits.
		pui64Salt[0] = Utils.Hi( pRun.Hash ); 
		pui64Nonce[0] = Utils.Lo( pRun.Hash ); 

		return CSPARVE64_OK;
	}
	
	/**
	 * Encrypt
	 * @param pRun CSParve64 object
	 * @param pbData Data
	 * @param cmxData data size
	 * @return status
	 */
	static long CSParve64_Encode( Object pRun, int[] pbData, int cmxData, long []pui64Hi, long[]pui64Lo )
	{ 
		if( null == pRun )
		{
			return CSPARVE64_FAIL;	// fail silently 
		}
	
		if( null == pbData || cmxData < CS64Defs.KEY_SIZE || (cmxData % CS64Defs.KEY_SIZE) != 0 )
		{
			// fail silently
			return CSPARVE64_FAIL;
		}
	
		BigInteger[] OutHash= new BigInteger[1];
		// Encrypt overwrites pbData in place and returns the MAC it embedded.
		long retVal = ((CSParve64)pRun).Encrypt(pbData, cmxData, OutHash);
		
		if( retVal != CSPARVE64_OK )
		{
			OutHash[0] = new BigInteger( "0" );
		}
		// Callers receive the embedded MAC split into high and low 32-bit halves.
		pui64Hi[0] = Utils.Hi( OutHash[0] ); 
		pui64Lo[0] = Utils.Lo( OutHash[0] ); 
	
		return retVal;
	} 
	
	/**
	 * Decode
	 * @param pRun CSParve64 object
	 * @param pbData Data
	 * @param cmxData Data size
	 * @return status
	 */
	public static long CSParve64_Decode(Object pRun, int[] pbData, int cmxData, long[]pui64Hi, long[]pui64Lo )
	{
		if( null == pRun )
		{
			return CSPARVE64_FAIL;
		}
	
		if( null == pbData || cmxData < CS64Defs.KEY_SIZE || (cmxData % CS64Defs.KEY_SIZE) != 0 )
		{
			// fail silently
			return CSPARVE64_FAIL;
		}
	
		BigInteger[] OutHash = new BigInteger[1]; 
		// pbData is decoded in place. OutHash receives the MAC that was read from the last block
		// before that block was restored.
		long retVal = ((CSParve64)pRun).Decrypt( pbData, cmxData, OutHash );
		if( retVal != CSPARVE64_OK )
		{
			OutHash[0] = new BigInteger( "0" );
		}
		pui64Hi[0] = Utils.Hi( OutHash[0] ); 
		pui64Lo[0] = Utils.Lo( OutHash[0] ); 
	
		return retVal;
	}
	
	/**
	 * Compute the hash
	 * @param pContext MediaroomContext
	 * @param pbKey Key
	 * @param pbData Data
	 * @param cmxData Data size
	 * @param pui64Hi HASHER_SALT high word
	 * @param pui64Lo HASHER_NONCE low word
	 * @return status
	 */
	static long CSParve64_ComputeHash( Object pContext, int[] pbKey, int[] pbData, int cmxData, long[]pui64Hi, long[]pui64Lo )
	{
		BigInteger[] ui64Hash = new BigInteger[1];
		
		if( null == pContext )
		{
			return CSPARVE64_FAIL;
		}

		if( null == pbData || null == pbKey || cmxData < CS64Defs.KEY_SIZE || ((cmxData % CS64Defs.KEY_SIZE) != 0) )
		{
			return CSPARVE64_FAIL;	// fail silently
		}

		// Unlike the run-based hash, this uses the context's S-box and keys directly, so no run
		// needs to be created first.
		long retVal = CSH64_ParveCombined( ((MediaroomContext)pContext), pbKey, pbData, cmxData, ui64Hash );

		pui64Hi[0] = Utils.Hi( ui64Hash[0] ); 
		pui64Lo[0] = Utils.Lo( ui64Hash[0] ); 

		return retVal;
	}
	
	/**
	 * Close the context
	 * @param pContext
	 * @return status
	 */
	long CSParve64_CloseContext(Object pContext)
	{ 
		if( null == pContext )
		{
			// fail silently
			return CSPARVE64_FAIL;
		}

		// Only a null check is made; the context holds no resources that need releasing here.
		return CSPARVE64_OK;
	}
	
	
	
	/**
	 * Destroy the run object
	 * @return status
	 */
	long CSParve64_Destroy( Object pRun )
	{
		if( null == pRun )
		{
			return CSPARVE64_FAIL;	// fail silently
		}

		// Only a null check is made; the run holds no resources that need releasing here.
		return CSPARVE64_OK;
	}
}
