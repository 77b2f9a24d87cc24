/*
 * Builds one shared TLS context for mutual-TLS connections: the client key comes from a PKCS12
 * file found in the controller's certificate directory, and the trusted server roots come from the
 * PEM blocks embedded in str. getHttpClientForSSL runs the sequence: load the key store, parse str
 * into a trust store, turn both into key and trust managers, then initialise the context. The
 * context and trust managers are cached on the singleton and reused until cleanUpSSL clears them.
 * Callers must call getHttpClientForSSL before getInstanceSSLSocketFactory or the store getters
 * return anything but null.
 */
package com.jalrotor.appcollection.vmsmob.utils;

import android.content.Context;
import android.util.Base64;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * This is class provides methods for all functionality related to HTTPS and client certs.
 */
public class VMSHttpsUtils {
    private static final String TAG = VMSHttpsUtils.class.getSimpleName();
    /**
     * Cached result of getHttpClientForSSL; while it is non-null, later calls return it without
     * reloading any store.
     */
    private SSLContext msslContext  = null;

    /**
     * Cached apart from the context, so cleanUpSSL must clear it too or a rebuilt context would
     * keep trust managers made from the previous trust store.
     */
    private TrustManager[] trustManagers = null;
    /**
     * Client key store loaded from the PKCS12 file; it stays null until the first build and keeps
     * its value after cleanUpSSL.
     */
    private KeyStore mCertificateKeyStore;
    /**
     * Trust store parsed from str, which getTrustManagers reads, so it has to be assigned before
     * getTrustManagers runs.
     */
    private KeyStore mServerTrustStore;
    private static VMSHttpsUtils mVMSHttpsUtilsInstance;


    /**
     * Hard coded certificate PEM content for server communication with HTTPS.
     */

    public static String str="subject= /C=US/O=ARRIS Group, Inc./OU=HWROB Device PKI/CN=HWROB Device Root CA\n" +
            "issuer= /C=US/O=ARRIS Group, Inc./OU=HWROB Device PKI/CN=HWROB Device Root CA\n" +
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIDkjCCAnqgAwIBAgIQUgKvcWdy7G9GxLEqyl3XfTANBgkqhkiG9w0BAQsFADBj\n" +
            "MQswCQYDVQQGEwJVUzEaMBgGA1UEChMRQVJSSVMgR3JvdXAsIEluYy4xGTAXBgNV\n" +
            "BAsTEEhXUk9CIERldmljZSBQS0kxHTAbBgNVBAMTFEhXUk9CIERldmljZSBSb290\n" +
            "IENBMB4XDTEzMDgwNzIwMzQ1N1oXDTQzMDgwNzIwMzQ1N1owYzELMAkGA1UEBhMC\n" +
            "VVMxGjAYBgNVBAoTEUFSUklTIEdyb3VwLCBJbmMuMRkwFwYDVQQLExBIV1JPQiBE\n" +
            "ZXZpY2UgUEtJMR0wGwYDVQQDExRIV1JPQiBEZXZpY2UgUm9vdCBDQTCCASIwDQYJ\n" +
            "KoZIhvcNAQEBBQADggEPADCCAQoCggEBALF1HriS8+crs25Q8r/AmI6360xFpg49\n" +
            "vYMxB8kmozStiYaeWo7Wj8nqUC2pKDpmLpLiyBaL7XZnwoWDbln1USMwtvXIFbu2\n" +
            "k49CwxxxOX8gT0ydJ742B+jXPJonhHUrhyVNAYOHwO0cEDIAWZQAOH+eTX6A7NOE\n" +
            "b1V16vOnzGNB+uF4WTDZkhg9VsRcrjubU2TZehaOgNLjotJbZNhSQxQVKoRu+1s2\n" +
            "Ue6XvH8ZuEkIUFX9FGDB13Ej3ZoSDIPi2xZD27tGeit8W4TZlLoMO7ReBWAaU43G\n" +
            "AOn5mOrOIWEIlVCRNU0xd30PodHZ18trG6VrGC20X45c68IMo91aURUCAwEAAaNC\n" +
            "MEAwDgYDVR0PAQH/BAQDAgEGMB0GA1UdDgQWBBTiuVVudFgV+Rlr/0DdRhVz9Zc0\n" +
            "njAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQA93kovK2guUbnE\n" +
            "RHU2I3FsfF82tahWOhhnVUq692/sjpqPl7xJJ+LBDPdtVp/gZv43FzX5cCELCGVI\n" +
            "eAvelQRI7E0+mKZiPqUyWrZf/FroGgpG0vpToXOmUt2nniA0ZIeff0fZZEKkNted\n" +
            "BHsAz5eQTWLGTMpHDp9/4RqlkA5UzILquwVfqKIL8t6PKOVSG0AJ74gPg51xrTyC\n" +
            "qzeT0Klgu6bubX1QWNyD9nekZENOirGU7LoRdNog9x3xAV3FJ+cey+u3V4LHq89L\n" +
            "mQvlIApLZ0/QdgasiYOJLc221+VwGohElwHtz0OHfAuR7YXck8qIjYlJbIdvSc2K\n" +
            "1UfUr/1O\n" +
            "-----END CERTIFICATE-----subject= /C=US/O=Motorola, Inc./CN=Motorola IPRM Root Mini-KDC CA\n" +
            "issuer= /C=US/O=Motorola, Inc./CN=Motorola IPRM Root Mini-KDC CA\n" +
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIDbTCCAlWgAwIBAgIQTD9Hlgjy/yLP26GAN6n1CzANBgkqhkiG9w0BAQsFADBP\n" +
            "MQswCQYDVQQGEwJVUzEXMBUGA1UEChMOTW90b3JvbGEsIEluYy4xJzAlBgNVBAMT\n" +
            "Hk1vdG9yb2xhIElQUk0gUm9vdCBNaW5pLUtEQyBDQTAeFw0xMDA3MTUxNzM4MzBa\n" +
            "Fw00MDA3MTUxNzM4MzBaME8xCzAJBgNVBAYTAlVTMRcwFQYDVQQKEw5Nb3Rvcm9s\n" +
            "YSwgSW5jLjEnMCUGA1UEAxMeTW90b3JvbGEgSVBSTSBSb290IE1pbmktS0RDIENB\n" +
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzilkUUql1koPhdeuMw7f\n" +
            "16SfkAZyqbIVRKuqlzl+dsMNq7+EeFIdPWdvvMPCihXK0c3FgdrPlMXXJ8CdljfR\n" +
            "WtBDOQ2PAi50qsH7Iv8nPJDRSbsEfjy/mUiNcjXMR7TTH1fqJfoVU/LNf8zv+1HH\n" +
            "H8cwKQo6sA2qVP8yths4Mm+poQnVRbGJhvwIjFDowp4TMFKFOlQuLH/1S5tMEDu8\n" +
            "DUDJkwREiG+qdUWX3ekj/RKH6HMRxnDVBlQAvPJgz2JnYJC0aUNt0FGf4Hhb3wzn\n" +
            "61NHaI0W1kvZ2A0o9J5fSkP50fOmQ+yjOc2sjzOlwlA43ZINrBuT7yZAHPIpybtE\n" +
            "xQIDAQABo0UwQzAOBgNVHQ8BAf8EBAMCAQYwHQYDVR0OBBYEFM61MbtijHGAtAeh\n" +
            "4SmhfmrszXOsMBIGA1UdEwEB/wQIMAYBAf8CAQMwDQYJKoZIhvcNAQELBQADggEB\n" +
            "ALjf+4aCMHtWbpjqj6c2M+ZSUwc78+/F4qclrniwEEbvHdJVOiCapopuGUKqcyXV\n" +
            "y1DoPgjYZX5YPD6JKIvEAQo9XE4T6B0CnZdjJFDMeyMsQKALzB3H8ZifELpoWPA0\n" +
            "k6UWR8VDWpEV89bicPF5er9WkafjdgrFMYuFF2boWthEct0li9OcChUOGdqkdbrw\n" +
            "0KXH8vYcZz8OGExIEca6/jQsuxoc0pRHHuKDmOuul/Cayhw+ae1SBY/9YrXAS0ra\n" +
            "33Ws7YWkVGhHjTKVWvVYgSr7K5TX0Cdx5YAd9BOX7sZPDL4zySgQs34s7ejEoyXG\n" +
            "5ihyUsFp/iRhiUDeYizMIgs=\n" +
            "-----END CERTIFICATE-----\n" +
            "subject= /C=US/O=General Instrument Corporation/OU=San Diego/CN=General Instrument Corporation\n" +
            "issuer= /C=US/O=General Instrument Corporation/OU=San Diego/CN=General Instrument Corporation\n" +
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIDXzCCAkegAwIBAgIBATANBgkqhkiG9w0BAQUFADBzMQswCQYDVQQGEwJVUzEn\n" +
            "MCUGA1UEChMeR2VuZXJhbCBJbnN0cnVtZW50IENvcnBvcmF0aW9uMRIwEAYDVQQL\n" +
            "EwlTYW4gRGllZ28xJzAlBgNVBAMTHkdlbmVyYWwgSW5zdHJ1bWVudCBDb3Jwb3Jh\n" +
            "dGlvbjAeFw05OTA3MDIxNzUyNTVaFw0zNzA3MDIxNzUyNTVaMHMxCzAJBgNVBAYT\n" +
            "AlVTMScwJQYDVQQKEx5HZW5lcmFsIEluc3RydW1lbnQgQ29ycG9yYXRpb24xEjAQ\n" +
            "BgNVBAsTCVNhbiBEaWVnbzEnMCUGA1UEAxMeR2VuZXJhbCBJbnN0cnVtZW50IENv\n" +
            "cnBvcmF0aW9uMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3D1HxM7S\n" +
            "vmIGxZDcNsjzRuAEI26DY5/qvUCiF/fAhTwVAHtlC3cMPeYYQRGTOjOpr9QMH6n/\n" +
            "aLLZMefIpfVa2rk9sqaWBFpMbH9xadoRy0QaQ9bDIB9qzPp3gIRWYiuRMukBFhDy\n" +
            "bsvtjnZzSZFNb+oBH/Zi7sfeOwAFCfQETAkp833RuijqmN7ncPwPWRlwNFaZzpwx\n" +
            "OdfYTNWf0Vjj6mtGTF9H6ptoODCCGIz/Qt0uo3nXhy+6ubKzRNwqWIJVNjTToF0j\n" +
            "7LUP0KI9hKRzMAWboTgzTK74li3Y12Nck+cYLSK0KA6MQNnBxI2LeIS9NStWOhxY\n" +
            "gQiJQ980NLsibQIDAQABMA0GCSqGSIb3DQEBBQUAA4IBAQCHJ9sp/1rYYvan4sOz\n" +
            "NFbEnt11176VZm7g0jg4rIs6o6UgHhHnAADNxG4nbODNdbGZuuTw6OJ9zmQiX/97\n" +
            "zmdYGmQNcX5NDN5PePRLSHnN9xIzqAPmBieHPyUYwnKKzaWZqnZPV7Kt1Hun1HtS\n" +
            "/z3ACgNpn8c+bgqfGKVrLsBKuZvnNsPPB1n6xFFQ4RN/W8MFzyRQXsVR3wZjbAzR\n" +
            "ZGec846xuqjxuuCOPwI66XUDDYrZYEmF/IHgWrnGzDjmylP0MuCusWDWPgLqPpjs\n" +
            "Gm2/l7ZvQBdQWugUf32ZT2AJV5v058brdtV0sWp2pU6CkxV94PKM52m/tcjkJAKq\n" +
            "KJEx\n" +
            "-----END CERTIFICATE-----";

    /**
     * Returns the cached context without building it, so the result is null before a successful
     * getHttpClientForSSL or after cleanUpSSL.
     */
    public SSLContext getInstanceSSLSocketFactory(){
        return msslContext;
    }

    /**
     * The class lock makes sure that callers racing on the first call all get the same instance.
     */
    public static VMSHttpsUtils getInstance(Context context) {
        synchronized (VMSHttpsUtils.class) {
            if (mVMSHttpsUtilsInstance == null) {
                mVMSHttpsUtilsInstance = new VMSHttpsUtils();
            }
        }
        return mVMSHttpsUtilsInstance;
    }


    public KeyStore getmCertificateKeyStore() {
        return mCertificateKeyStore;
    }

    public KeyStore getmServerTrustStore() {
        return mServerTrustStore;
    }


    /**
     * The below method is used to set up the keystore with certificates
     */
    private static KeyStore loadPKCS12KeyStore(String certificateFilePath, String ketStorepass) throws Exception {
        // Remains null only if the PKCS12 type is unavailable, and the caller then gets null.
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("PKCS12");
            FileInputStream certificateInputstream = null;
            // The first argument is a file name inside the controller's certificate directory, not
            // a full path.
            File clientCertFile = getClientCertFile(certificateFilePath);
            certificateInputstream = new FileInputStream(clientCertFile);
            // A null password fails on toCharArray with a NullPointerException, which the catch
            // below handles like any other failure.
            keyStore.load(certificateInputstream, ketStorepass.toCharArray());

        } catch (Exception exception) {
            // Every failure, including a missing directory that gives a null File, is only logged,
            // so the caller gets a key store that may be unloaded rather than an exception.
            MsvLog.e(TAG, exception);
        }
        return keyStore;
    }

    /**
     * The below method is used to set up the trustStore with certificates
     *
     * @throws IOException
     */
    private static KeyStore loadPemCertificate() throws IOException {
        ByteArrayInputStream certificateInputstream = null;
        KeyStore trustStore = null;
        byte[] materialArr;
        InputStream keyInputstream = null;
        BufferedReader mBufferedReader = null;
        try {
            certificateInputstream = new ByteArrayInputStream(str.getBytes());
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null initialises an empty store, and setCertificateEntry would throw
            // KeyStoreException on a store that was never loaded.
            trustStore.load(null, null);
            CertificateFactory mCF = null;
            StringBuilder buffString = null;
            mCF = CertificateFactory.getInstance("X.509");
            buffString = new StringBuilder();
            mBufferedReader = new BufferedReader(new InputStreamReader(certificateInputstream));
            String topLine = "";

            topLine = mBufferedReader.readLine();

            final String END_CERT = "-----END CERTIFICATE-----";
            final String BEGIN_CERT = "-----BEGIN CERTIFICATE-----";
            boolean start = false;
            // Lines before BEGIN, such as the subject and issuer headers, are dropped because
            // start is still false, the body lines are joined without newlines, and the END line
            // stops the scan with the reader left just after it.
            while (topLine != null) {
                if (topLine.startsWith(BEGIN_CERT)) {
                    start = true;
                } else if (topLine.startsWith(END_CERT)) {
                    break;
                } else {
                    if(start) {
                        buffString.append(topLine);
                    }
                }
                topLine = mBufferedReader.readLine();
            }

            // Flag 0 is Base64.DEFAULT, which decodes the joined body into the DER bytes that
            // generateCertificate expects.
            materialArr = Base64.decode(buffString.toString(), 0);
            // The buffer is replaced so that the next block's base64 is not appended to this one.
            buffString = new StringBuilder();
            keyInputstream = new ByteArrayInputStream(materialArr);
            X509Certificate cert = (X509Certificate) mCF.generateCertificate(keyInputstream);
            // The alias is the subject's distinguished name, so two blocks with the same subject
            // would leave only the later certificate in the store.
            trustStore.setCertificateEntry(cert.getSubjectX500Principal().getName(), cert);


            // Reading resumes after the first END line, and any text that followed the marker on
            // that same line was dropped with it, so the next block's header is partly skipped as
            // well.
            topLine = mBufferedReader.readLine();
            start = false;
            while (topLine != null) {
                if (topLine.startsWith(BEGIN_CERT)) {
                    start = true;
                } else if (topLine.startsWith(END_CERT)) {
                    break;
                } else {
                    if(start) {
                        buffString.append(topLine);
                    }
                }
                topLine = mBufferedReader.readLine();
            }

            materialArr = Base64.decode(buffString.toString(), 0);
            buffString = new StringBuilder();
            keyInputstream = new ByteArrayInputStream(materialArr);
            cert = (X509Certificate) mCF.generateCertificate(keyInputstream);
            trustStore.setCertificateEntry(cert.getSubjectX500Principal().getName(), cert);

            // If str held only two blocks, this loop would reach end of input with an empty
            // buffer, generateCertificate would throw CertificateException, and the store would be
            // returned holding two entries.
            topLine = mBufferedReader.readLine();
            start = false;
            while (topLine != null) {
                if (topLine.startsWith(BEGIN_CERT)) {
                    start = true;
                } else if (topLine.startsWith(END_CERT)) {
                    break;
                } else {
                    if(start) {
                        buffString.append(topLine);
                    }
                }
                topLine = mBufferedReader.readLine();
            }

            materialArr = Base64.decode(buffString.toString(), 0);
            keyInputstream = new ByteArrayInputStream(materialArr);
            cert = (X509Certificate) mCF.generateCertificate(keyInputstream);
            trustStore.setCertificateEntry(cert.getSubjectX500Principal().getName(), cert);


        } catch (CertificateException exception) {
            MsvLog.e(TAG, exception);
            MsvLog.e(TAG, " In Certificate Exception ", exception);
        } catch (KeyStoreException exception) {
            MsvLog.e(TAG, exception);
            MsvLog.e(TAG, "In Keystore Exception!! ", exception);
        } catch (NoSuchAlgorithmException exception) {
            MsvLog.e(TAG, exception);
            MsvLog.e(TAG, "In NoSuchAlgorithm Exception!! ", exception);
        } finally {
            // The close runs on every path, so the reader is released even when parsing fails.
            if (mBufferedReader != null) {
                mBufferedReader.close();
            }
        }

        // Null only when the default store type itself could not be created.
        return trustStore;
    }

    /**
     * Joins the controller's certificate directory and the given name with "/", giving null when
     * the directory is unset.
     */
    private static File getClientCertFile(String ipAddressToReach) {
        String path = null;
        File file = null;
        path = VmsMobilityController.getInstance().getVmsCertificatePath();
        if (path != null) {
            file = new File( path+ "/" + ipAddressToReach);
        }
        return file;
    }


    /**
     * Clearing both caches makes the next getHttpClientForSSL reload the key file and rebuild the
     * trust managers.
     */
    public void cleanUpSSL() {
        msslContext = null;
        trustManagers = null;

    }

    /**
     * Builds the context only on the first call, or the first call after cleanUpSSL, and later
     * arguments are ignored while a context is cached.
     */
    public SSLContext getHttpClientForSSL(String path, String certificateFilePwd) {

        try {
            if (msslContext == null) {

                // The trust store must be loaded before init below calls getTrustManagers, which
                // reads mServerTrustStore.
                mCertificateKeyStore = loadPKCS12KeyStore(path, certificateFilePwd);
                mServerTrustStore = loadPemCertificate();

                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // Passing null as the key password means the private key entries are opened
                // without a password.
                keyManagerFactory.init(mCertificateKeyStore, null);

                msslContext = SSLContext.getInstance("TLS");
                // The null SecureRandom makes the context use the platform default source of
                // randomness.
                msslContext.init(keyManagerFactory.getKeyManagers(), getTrustManagers(), null);
            }
        } catch (Exception exception) {
            // Errors are logged and the current field value is returned, which can be null, so
            // callers must check the result.
            MsvLog.e(TAG, exception);
            MsvLog.e("SSLContext", "In SSLContext Exception", exception);
        }
        return msslContext;
    }

    /**
     * Builds the trust managers once from mServerTrustStore. Given a null store, the
     * TrustManagerFactory falls back to the platform's default trust material.
     */
    public TrustManager[] getTrustManagers() {
        try {
            if (trustManagers == null) {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(mServerTrustStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            }
        } catch (Exception exception) {
            MsvLog.e(TAG, exception);
            MsvLog.e("SSLContext", "In SSLContext Exception", exception);
        }

        return trustManagers;
    }


}
