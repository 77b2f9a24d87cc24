package com.qualelia.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * The <code>SmHttpConnection</code> class provides an implementation of HTTP
 * connection to be used by the Secure Media protocol. It supports TLS
 * connection with the server. It supports server authentication by giving
 * server's CA certificate via setCACertificate method before connecting.
 * It supports client authentication as well.
 * 
 * For Google Play Service (GMS) updates on Android devices -
 * Use setGMSInstallListener method to set a listener implementation.
 * There are two methods to update GMS Security Provider for SSL support -
 * updateProvider and updateProviderAsync.
 * 
 * To enable client authentication, pass p12 key in a byte array to
 * SmHttpConnection along with the p12 password while creating the
 * SmHttpConnection object.
 */
public class SmHttpConnection {

    /**
     * Applied as the connect and read timeouts in milliseconds, so 20 seconds becomes 20000 ms.
     */
    public static final int DEF_TIMEOUT_SECS = 20;
    
    private byte[] mSSLCertificate;
    private String mSSLKeyPassword;
    private byte[] mCACertificate;
    private int mTimeoutSecs = DEF_TIMEOUT_SECS; 
    private Context mContext;
    private KeyManager[] mKeyManagers = null;
    private TrustManager[] mTrustManagers = null;
    private boolean mIsGooglePlayInstalled = true;
    private boolean mIsUpdated;
    
    /**
     * Callbacks come from ProviderInstaller on the thread it uses for them, not on the thread that
     * called updateProviderAsync.
     */
    public interface SmGMSInstallListener {
        /**
         * The method is a callback whenever update of GMS provider is
         * successful.
         */
        public void onSuccess();

        /**
         * The method is a callback whenever update of GMS fails. When this
         * callback is triggered, there is an option to call startActivityForResult
         * so user can install/update Google Play services on the device.
         * 
         * @param errorCode - error code reported by the provider installer.
         * @param intent - Intent returned contains additional info around the error
         */
        public void onError(int errorCode, Intent intent);
    }
    
    private SmGMSInstallListener mListener;

    /**
     * Creates an HTTP managed connection object. To use a CA certificate,
     * see setCACertificate.
     * 
     * @param context - Interface to global Android resources. 
     */
    public SmHttpConnection(Context context) {
    	this(context, null, null);
    }

    /**
     * Creates an HTTP managed connection object.
     * 
     * @param context - Interface to global Android resources. 
     * @param p12 - Client certificate in PKCS12 format.
     * @param password - Password to unlock the certificate.
     */
    public SmHttpConnection(Context context, byte[] p12, String password) {
        
        mContext = context;
        
        mSSLCertificate = p12;
        mSSLKeyPassword = password;

        int isAvailable = 
        		GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);        	
        
        // Only SERVICE_INVALID and SERVICE_MISSING mark Google Play services as absent. Any other
        // result, such as an update being required, is still treated as installed.
        if (isAvailable == ConnectionResult.SERVICE_INVALID ||
            isAvailable == ConnectionResult.SERVICE_MISSING) {
            Log.w("SecureMedia", "Google play service is not present! \n");
            mIsGooglePlayInstalled = false;
        }
        
        // Client key managers are built once here, from the PKCS12 data given to the constructor.
        setKeyManagers();
    }
    
    /**
     * Sets the request (connection) timeout to the given value (in seconds).
     * 
     * @param secs - Timeout in seconds.
     */
    public void setTimeout(int secs) {
        mTimeoutSecs = secs;
    }

    /**
     * Gets the current request (connection) timeout value in seconds.
     * 
     * @return Timeout in seconds.
     */
    public int getTimeout() {
        return mTimeoutSecs;
    }

    /**
     * Sets the CA server certificate. It must be set before connecting.
     * 
     * @param ca - CA server's certificate in DER format.
     */
    public void setCACertificate(byte[] ca) {
        mCACertificate = ca;
        setTrustManagers();
    }
    
    /** 
     * This method would return true if GMS installation is present on the system
     */
    public boolean isGooglePlayInstalled() {
        return mIsGooglePlayInstalled;
    }
    
    /**
     * Sets the interface to provide callbacks whenever update of Security Provider is
     * successful or fails.
     * @param listener smGMSInstallListener implementation. Pass null to resume default settings
     */
    public void setGMSInstallListener(SmGMSInstallListener listener) {
        // A listener can be set only when Google Play services is present. Otherwise
        // IllegalArgumentException is thrown.
        if (!mIsGooglePlayInstalled) {
            throw new IllegalArgumentException("GMS is not available. Can't set listener.");
        }
        
        mListener = listener;
    }
    
    /** 
     * It blocks the calling thread while updating security provider for SSL functionality.
     * Usage: call the method before doPost call.
     */
    public boolean updateProvider() 
		   throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (mIsGooglePlayInstalled) {
             // The flag is cleared first, so if installIfNeeded throws, mIsUpdated stays false.
             mIsUpdated = false; 
             Log.i("SecureMedia", "GMS provider update check \n");
             ProviderInstaller.installIfNeeded(mContext);
             Log.i("SecureMedia", "GMS provider is up-to-date \n");
             mIsUpdated = true;
        }
        // Returns false without attempting anything when Google Play services is not installed.
        return mIsUpdated;
    }
    
    /**
     * The call is asynchronous
     * Upon success or failure of update, if set the client implementation can be notified in
     * case of provider update success or failure.
     * This method returns result false immediately if googPlay install is missing on 
     * the system.
     */
    public boolean updateProviderAsync() {
    	
        if (mIsGooglePlayInstalled == false) {
            return false;
        }
    	
        // The flag stays false until the asynchronous callback reports success, so a request
        // started in the meantime runs the blocking update.
        mIsUpdated = false;
        ProviderInstaller.ProviderInstallListener listener = new ProviderInstaller.ProviderInstallListener() {

            @Override
            public void onProviderInstalled() {
              // Setting the flag lets later requests skip the update in ensureProviderUpdated.
              mIsUpdated = true;
              Log.i("SecureMedia", "GMS provider is up-to-date");
              if (mListener != null) {
                    mListener.onSuccess();
              }
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
              Log.e("SecureMedia", "GMS provider update failed! err = " + errorCode + ", intent = " + 
                    recoveryIntent);
              if (mListener != null) {
            mListener.onError(errorCode, recoveryIntent);
              }
            }
        };
        
        // Start asynchronous update. If update is successful/failed generate callback to
        // 'listener' to take any additional actions.
        ProviderInstaller.installIfNeededAsync(mContext, listener);
        // true only means the update was started, not that it succeeded. The outcome arrives
        // through the listener.
        return true;
    }
    
    /**
     * Builds trust managers that accept only servers whose chain leads to the certificate set by
     * setCACertificate. Passing null restores platform default trust.
     */
    private void setTrustManagers() {
        // Set all certificates required for verification of servers
        // certificate and also the CA that signed the server's certificate
        if (mCACertificate != null) {
            ByteArrayInputStream cert = null;
             
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                cert = new ByteArrayInputStream(mCACertificate);
                Certificate ca = cf.generateCertificate(cert);

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null creates an empty key store that holds just the one CA entry.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("arris_ca", ca);

                // Create a TrustManager that trusts the CAs
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = 
                		TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                // Get hold of the trust managers
                mTrustManagers = tmf.getTrustManagers();
            } catch (Exception ex) {
                // If building fails, an empty trust manager set is used, so no server is trusted.
                mTrustManagers = new TrustManager[0];
                Log.w("SecureMedia", "Failed to create trust store!");
                ex.printStackTrace();
            } finally {
                
                try {
                	
                	if(cert != null)
                		cert.close();
                } catch(Exception ex) { /* ignore */ }
            }    
        } else {
            // With null trust managers, SSLContext.init falls back to the platform's default
            // trusted CAs.
            mTrustManagers = null;
        }
    }

    private void setKeyManagers() {
        // A client certificate is used only when both the PKCS12 bytes and the password are given.
        // Otherwise connections offer no client certificate.
        if (mSSLCertificate == null || mSSLKeyPassword == null) {
            mKeyManagers = null;
            return;
        }
        ByteArrayInputStream p12 = null;
        
        try {

            p12 = new ByteArrayInputStream(mSSLCertificate);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(p12, mSSLKeyPassword.toCharArray());

            KeyManagerFactory keyManagerFactory =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, mSSLKeyPassword.toCharArray());
            mKeyManagers = keyManagerFactory.getKeyManagers();

        } catch(Exception ex) {
            // If loading fails, mKeyManagers stays null and the connection continues without
            // client authentication.
            ex.printStackTrace();
        } finally {

            try {

            	if(p12 != null)
            		p12.close();
            } catch(Exception ex) { /* ignore */ }
        }
    }
    
    /**
     * A fresh TLS context is created for each connection from the current key and trust managers,
     * so setCACertificate takes effect on the next request.
     */
    private void setSSLContext(HttpsURLConnection conn) {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(mKeyManagers, mTrustManagers, new SecureRandom());
            conn.setSSLSocketFactory(ctx.getSocketFactory());
        } catch (Exception e) {
            // If setup fails, the connection keeps its default socket factory and default trust.
            e.printStackTrace();
        }
    
    }
    
    /*
     * If google play is installed on the system and the security provider
     * has not been updated yet, update it.
     */
    private void ensureProviderUpdated() throws Exception {
        // After one successful update this does nothing. A failure makes updateProvider throw,
        // which ends the request, and the update is tried again on the next request.
        if (mIsGooglePlayInstalled && !mIsUpdated) {
            updateProvider();
        }
    }

    /**
     * Result from sending an HTTP request.
     */
    public static class SmHttpResponse {
        /**
         * HTTP Response code (e.g. 200 for successful request)
         */
        public int code;
        
        /**
         * HTTP response header
         */
        public String header; 
        
        /**
         * Response data. It could be encoded data depending on Content-Type
         */
        byte[] data;
    }

    private SmHttpResponse getResponse(HttpURLConnection conn)
            throws IOException {
        SmHttpResponse resp = new SmHttpResponse();
        DataInputStream dis = null;
        
        try {
            
            // Asking for the response code sends the request if it has not been sent yet, so all
            // connection settings must be made before getResponse is called.
            resp.code = conn.getResponseCode();
    
            int contentLength = conn.getContentLength();
            // The body is read unless Content-Length is 0. When the length is unknown (-1, for
            // example a chunked or transparently compressed response), it is read to its end.
            if (contentLength != 0) {
                InputStream input;
    
                // Non-2xx bodies come from the error stream, because getInputStream throws
                // IOException for error status codes. getErrorStream can return null.
                if (resp.code >= 200 && resp.code < 300) {
                    input = conn.getInputStream();
                } else {
                    input = conn.getErrorStream();
                }
    
                dis = new DataInputStream(input);
                resp.data = readBody(dis, contentLength);
            }
    
            StringBuffer header = new StringBuffer();
    
            Map<String, List<String>> map = conn.getHeaderFields();
            // Only the first value of each header is kept. HttpURLConnection reports the status
            // line under a null key, so it appears as "null:" followed by the status line.
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                header.append(entry.getKey()).append(":")
                    .append(entry.getValue().get(0));
                header.append("\r\n");
            }
    
            // A final empty line ends the header block, matching the HTTP wire layout.
            header.append("\r\n");
            resp.header = header.toString();
        } finally {
            
            if(dis != null) {
                dis.close();
            }
        }

        return resp;
    }

    /**
     * Reads exactly length bytes, or up to the end of the stream when length is -1 (unknown). The
     * loop is needed because read may return fewer bytes than asked for. If the stream ends
     * before a known length, EOFException is thrown instead of returning a short body. For
     * example, length 20000 is read in chunks of up to 8192, 8192 and 3616 bytes.
     */
    private static byte[] readBody(InputStream in, int length) throws IOException {
        // The starting capacity is capped at 8192, so a large declared length does not reserve the
        // whole amount up front. The buffer still grows as bytes arrive.
        ByteArrayOutputStream out = new ByteArrayOutputStream(length < 0 ? 8192 : Math.min(length, 8192));
        byte[] buf = new byte[8192];
        int remaining = length < 0 ? Integer.MAX_VALUE : length;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                if (length < 0) {
                    break;
                }
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Sends an HTTP GET request on a worker thread and blocks until the
     * request ends.
     * 
     * @param url - HTTP Url of the server.
     * @return SmHttpResponse object containing the response info, or null on failure
     */
    public SmHttpResponse doGet(final String url) {
        
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous worker thread hand its result back, because
        // captured locals must be final; the latch makes the worker's write visible to this thread
        // before it is read.
        final SmHttpResponse[] resp = new SmHttpResponse[1];
        // The timeout is read once, when the call is made, so a later setTimeout does not change a
        // request that is already running.
        final int fTimeoutSecs = mTimeoutSecs;
        
        Thread thread = new Thread() {
            public void run() {

                HttpURLConnection conn = null;
                
                try {
                
                    // Open a connection
                    URL u = new URL(url);
                    conn = (HttpURLConnection) u.openConnection();
    
                    if (conn instanceof HttpsURLConnection) {
                        // Both steps apply only to HTTPS. The provider update runs first, so the
                        // TLS context is built on the updated provider.
                        ensureProviderUpdated();
                        setSSLContext((HttpsURLConnection) conn);
                    }
    
                    // build connection
    
                    conn.setConnectTimeout(fTimeoutSecs * 1000);
    
                    conn.setReadTimeout(fTimeoutSecs * 1000);

                    // Specify GET method
                    conn.setRequestMethod("GET");
                    
                    resp[0]= getResponse(conn);
                } catch(Exception ex) {
                    ex.printStackTrace();
                    resp[0] = null;
                } finally {
                            
                    if(conn != null)
                        conn.disconnect();
                    
                    // Counting down in finally releases the waiting caller on every path,
                    // including exceptions, so doGet never waits on a worker that has already
                    // ended.
                    latch.countDown();
                }
            }
        };
        
        thread.start();
        
        try {
            
            // An interrupt ends this wait early and the method then returns whatever is in the
            // result slot, which is still null if the worker has not finished.
            latch.await();
        } catch(InterruptedException ex) {
            ex.printStackTrace();
        }
        
        return resp[0];
    }


    /**
     * Sends an HTTP POST request on a worker thread and blocks until the
     * request ends. The HTTP URL and post data are specified as parameters
     * to this method.
     * 
     * @param url - HTTP Url of the server to post.
     * @param data - Data to be posted in the body of HTTP request.
     * @return SmHttpResponse object containing the response info, or null on failure
     */
    public SmHttpResponse doPost(final String url, final byte[] data) {
        
        final CountDownLatch latch = new CountDownLatch(1);
        final SmHttpResponse[] resp = new SmHttpResponse[1];
        final int fTimeoutSecs = mTimeoutSecs;
        
        Thread thread = new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                OutputStream output = null;
                
                try {
                    URL u = new URL(url);
        
                    // Open a connection
                    conn = (HttpURLConnection) u.openConnection();
        
                    if (conn instanceof HttpsURLConnection) {
                        ensureProviderUpdated();
                        setSSLContext((HttpsURLConnection)conn);
                    }
        
                    // build connection
                    // Set timeout and method
        
                    conn.setConnectTimeout(fTimeoutSecs * 1000);
                    conn.setReadTimeout(fTimeoutSecs * 1000);
                    // The method and output flag must be set before getOutputStream is called,
                    // because that call starts the request.
                    conn.setRequestMethod("POST");
        
                    // Set content type to binary data 
                    conn.setDoOutput(true);
                    // The body is sent as raw bytes with no character encoding.
                    conn.setRequestProperty("Content-Type", 
                            "application/octet-stream");
        
                    // Get the output stream from the connection; you need 
                    // to write array of bytes to the stream
                    output = conn.getOutputStream();
                    
                    // Writing post data to the OutputStream
                    output.write(data);
                    output.flush();
        
                    resp[0] = getResponse(conn);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    resp[0] = null;
                } finally {
                            
                    if(output != null) {
                        try {
                            output.close();
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    
                    // disconnect runs after the stream is closed and before the latch is released,
                    // so the caller gets its result only after cleanup.
                    if(conn != null)
                        conn.disconnect();
                    
                    latch.countDown();
                }
            }
        };

        thread.start();
        
        try {
            
            latch.await();
        } catch(InterruptedException ex) {
            ex.printStackTrace();
        }
        
        return resp[0];
    }
}
