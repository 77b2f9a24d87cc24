/*
 * Runs as an IntentService that opens a long-lived connection to the base URL taken from
 * VmsBlackboard and writes a hand-built HTTP POST subscribing VMSCommand.mClientId to
 * notifications. When VMSConstants.ENABLE_VMS_SSL_REQUEST is set, TLS is layered over the socket
 * first. The response is then read line by line, and each line goes to
 * VMSUtils.sendVMSNotification. The public static isVMSServiceRunning flag is checked before every
 * read, so clearing it ends the loop after at most one more line. Exceptions are logged and end
 * the run.
 */
package com.jalrotor.appcollection.vmsmob.service;

import android.app.IntentService;
import android.content.Intent;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.command.impl.VMSCommand;
import com.jalrotor.appcollection.vmsmob.data.VMSConstants;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.utils.VMSHttpsUtils;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.json.JSONObject;

public class LongPollingService extends IntentService {
    /**
     * Set true just before the read loop; nothing in this class sets it back to false.
     */
    public static boolean isVMSServiceRunning = false;
    /**
     * HTTP/1.1 ends request and header lines with CRLF.
     */
    private final String NEXTLINE = "\r\n";
    String TAG = LongPollingService.class.getSimpleName();
    String TAG_PROD = "LongPollingService";
    /**
     * Android instantiates services through a public no-argument constructor. The name passed to
     * super names the IntentService worker thread.
     */
    public LongPollingService() {
        super("tech");
    }

    public LongPollingService(String name) {
        super(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Work runs on a separate thread and onHandleIntent waits for it, so the socket loop ends
        // before the next intent is handled; IntentService stops itself once no intent is left.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                registerWithVMSNotificationLayer();
            }
        });
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The worker thread itself is not stopped.
            Thread.currentThread().interrupt();
        }
    }

    private void registerWithVMSNotificationLayer() {
        try {

            URI remUri = URI.create(VmsBlackboard.getInstance().getBaseUrl());
            int port;
            if (remUri.getPort() != -1) {
                port = remUri.getPort();
            } else if (remUri.getScheme().equals("wss") || remUri.getScheme().equals("https")) {
                port = 443;
            } else {
                port = 80;
            }

            // Only https maps to an https Origin; wss and every other scheme become http.
            String scheme = remUri.getScheme().equals("https") ? "https" : "http";
            URI origin = new URI(scheme, "//" + remUri.getHost(), null);

            // A plain TCP connection comes first. With autoClose false, the TLS socket wrapped
            // around it does not close it, which is why both sockets are closed on a hostname
            // mismatch.
            Socket clientSocket = new Socket(remUri.getHost(), port);
            if (VMSConstants.ENABLE_VMS_SSL_REQUEST) {
                VMSHttpsUtils.getInstance(FiosTVApplication.getActivityContext()).getHttpClientForSSL("SSLDeviceCert.p12", "KEYSTORE_PASSWORD");
                SSLSocket sslSocket = (SSLSocket) VMSHttpsUtils.getInstance(FiosTVApplication.getAppInstance().getApplicationContext()).getInstanceSSLSocketFactory().getSocketFactory()
                        .createSocket(clientSocket, remUri.getHost(), port, false);
                // The handshake runs explicitly so the session holds the peer's certificates
                // before the hostname check.
                sslSocket.startHandshake();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(remUri.getHost(), sslSocket.getSession())) {
                    sslSocket.close();
                    clientSocket.close();
                    // SSLPeerUnverifiedException is an IOException, so the first catch block logs
                    // it.
                    throw new SSLPeerUnverifiedException("Hostname not verified: " + remUri.getHost());
                }
                clientSocket = sslSocket;
            }

            OutputStream outputStream = clientSocket.getOutputStream();
            // Autoflush applies only to println, printf and format, and print does not trigger it;
            // the explicit flush below sends the request.
            PrintWriter printWriter = new PrintWriter(outputStream, true);

            JSONObject jsonObject = new JSONObject();
            // If a put fails, the body is sent with whatever fields were added.
            try {
                jsonObject.put("ServiceName", FiosTVApplication.getAppInstance().getApplicationContext().getResources().getString(R.string.vms_method_subcribenotification));
                jsonObject.put("ClientId", VMSCommand.mClientId);
            } catch (Exception e) {
                MsvLog.d(TAG, e.getMessage());
            }

            final String jsonBody = jsonObject.toString();
            printWriter.print("POST /SUBSCRIBENOTIFICATIONS/ HTTP/1.1" + NEXTLINE);

            printWriter.print("Host: " + remUri.getHost() + NEXTLINE);
            printWriter.print("User-Agent: httpAndroid" + NEXTLINE);
            printWriter.print("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" + NEXTLINE);
            printWriter.print("Accept-Encoding: gzip, deflate" + NEXTLINE);
            printWriter.print("Content-Type: application/x-www-form-urlencoded; charset=UTF-8" + NEXTLINE);
            printWriter.write("Content-Length: " + jsonBody.length() + NEXTLINE);
            printWriter.print("Origin: " + origin.toString() + NEXTLINE);
            printWriter.print("Connection: keep-alive" + NEXTLINE);
            printWriter.print("Pragma: no-cache" + NEXTLINE);
            printWriter.print("Cache-Control: no-cache" + NEXTLINE);
            // The empty line ends the header block.
            printWriter.print(NEXTLINE);

            printWriter.print(jsonBody + NEXTLINE);
            printWriter.flush();
            InputStream inputStream = clientSocket.getInputStream();
            // InputStreamReader uses the platform default charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            MsvLog.d("Pooling Service: VMS Notifications, ", "before connection");
            MsvLog.prodLogging(TAG_PROD, "LNGP SRC before conn");
            String line = null;

            isVMSServiceRunning = true;
            // Every line is forwarded, including the status line and headers. isConnected stays
            // true after a successful connect, so the loop ends on end of stream (readLine
            // returning null), on a cleared flag or on an exception.
            while (clientSocket != null && clientSocket.isConnected() && isVMSServiceRunning && (line = in.readLine()) != null) {
                VMSUtils.sendVMSNotification(line);
                // Pausing 100 ms per line passes on at most about ten lines a second.
                Thread.sleep(100);
            }
            // Because isConnected stays true once the socket has connected, this close runs
            // whenever the loop exits without an exception.
            if (clientSocket != null && clientSocket.isConnected()) {
                clientSocket.close();
                MsvLog.prodLogging(TAG_PROD, "LNGP SRC closed conn");
            }
        } catch (IOException e) {
            MsvLog.d("Pooling Service: VMS Notifications, ", "onHandleIntent registerWithVMSNotificationLayer1");
            MsvLog.prodLogging(TAG_PROD, "LNGP SRC error conn"+e.toString());
        } catch (Exception e) {
            MsvLog.d("Pooling Service: VMS Notifications", "onHandleIntent registerWithVMSNotificationLayer2");
            MsvLog.prodLogging(TAG_PROD, "LNGP SRC error conn"+e.toString());
        }
        MsvLog.d("Pooling Service: VMS Notifications", "onHandleIntent registerWithVMSNotificationLayer3");
        if (isVMSServiceRunning)
            MsvLog.d("Pooling Service: VMS Notifications", "onHandleIntent isVMSServiceRunning: " + isVMSServiceRunning);
    }

    @Override
    public void onDestroy() {
        MsvLog.d("Pooling Service: VMS Notifications", "onDestroy ");
        MsvLog.prodLogging(TAG_PROD, "LNGP SRC destroy conn");
        super.onDestroy();
    }
}
