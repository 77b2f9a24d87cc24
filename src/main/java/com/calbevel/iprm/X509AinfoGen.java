package com.calbevel.iprm;

public class X509AinfoGen {

	private static final String TAG = X509AinfoGen.class.getSimpleName();
	// Return codes
	public static final int ERR_NO_ERROR = 0; /** < Success. */
	public static final int ERR_INVALID_PARAM = 1; /**<Invalid input parameter. */
	public static final int ERR_OUT_OF_MEMORY = 2; /**< Unable to allocate memory. */
	public static final int ERR_NOT_AVAILABLE = 3; /**< Requested functionality is not available on this device. */
	public static final int ERR_DEVICE_ERROR = 4; /**< Device error. */
	public static final int ERR_FILE_IO_ERR = 5; /**< Input/output error. */
	public static final int ERR_CERT_ERROR = 6; /**< Invalid or corrupted certificate. */
	public static final int ERR_TOO_SMALL_INPUT = 7; /**< Input data size is too small. */
	public static final int ERR_DECRYPT_FAILED = 8; /**< Decrypt failure. */
	public static final int ERR_SIGN_FAILED = 9; /**< Signing or verification failure. */

	// The public operations below are disabled and always report failure (-1).

	public int SMHNInit(String path) {
		return -1;
	}

	public int GetHUID(X509Ainfo ainfo) {
		return -1;
	}

	public int GetRSAPublicKey(X509Ainfo ainfo) {
		return -1;
	}

	public int Encrypt(byte[] inData, X509Ainfo ainfo) {
		return -1;
	}

	public int Decrypt(byte[] inData, X509Ainfo ainfo) {
		return -1;
	}

	public int GenerateX509Ainfo(X509Ainfo ainfo) {
		return -1;
	}

	private native int Init(String path);

	private native int Get_HUID(X509Ainfo ainfo);

	private native int Get_RSAPublicKey(X509Ainfo ainfo);

	private native int RSA_Encrypt(byte[] inData, int dataLen, X509Ainfo ainfo);

	private native int RSA_Decrypt(byte[] inData, int dataLen, X509Ainfo ainfo);

	private native int Generate_X509Ainfo(X509Ainfo ainfo);

	/**
	 * Loads no native library, so the private native methods are never bound.
	 */
	public X509AinfoGen() throws Exception {
	}

}
