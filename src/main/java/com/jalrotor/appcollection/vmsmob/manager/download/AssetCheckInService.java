/*
 * Checks in pending recorded programs with their set-top boxes over HTTPS. Each intent reads the
 * pending list from the database and skips programs whose box is not VMS-provisioned and online.
 * For each remaining program, connectToDVR builds a client-certificate TLS connection from the
 * VMSHttpsUtils stores and posts the JSON body from getParamsJson. readStream collects the reply.
 * A reply with StatusCode 0 deletes the program's row; any other outcome leaves it pending for the
 * next run.
 */
package com.jalrotor.appcollection.vmsmob.manager.download;

import android.app.IntentService;
import android.content.Intent;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.data.database.VMSDatabaseQueryManager;
import com.jalrotor.appcollection.vmsmob.utils.VMSHttpsUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class AssetCheckInService extends IntentService {

    private static final String TAG = AssetCheckInService.class.getSimpleName();


    /**
     * Delegates to the platform default verifier, so installing it on the connection still
     * enforces normal hostname matching.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };


    public AssetCheckInService() {
        // IntentService uses this name for its worker thread.
        super("AssetCheckInService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MsvLog.i(TAG, "onHandleIntent");

        // An empty list does nothing; the intent's own extras are never read.
        List<DVRProgram> programsList = VMSDatabaseQueryManager.getInstance().getAssetCheckInPendingProgramsList();
        for(DVRProgram pgm : programsList)
        {
            if(VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(pgm.getStbID()))
            {
                connectToDVR(pgm);
            }
        }


    }



    /**
     * If a put throws, the exception is only logged and the JSON built so far is still returned
     * and sent.
     */
    protected String getParamsJson(int theDvrId) {
        JSONObject jsonOBJ = new JSONObject();

        try {
            jsonOBJ.put("ServiceName", FiosTVApplication.getAppContext().getResources().getString(R.string.vms_method_AssetCheckIn));
            jsonOBJ.put("ClientID", VmsBlackboard.getInstance().getClientId());
            jsonOBJ.put("DvrID", theDvrId);
            jsonOBJ.put("FileName","");


        } catch (Exception e) {
            MsvLog.e(TAG,e);
        }
        return jsonOBJ.toString();
    }


    /**
     * Synchronized on the service instance, so only one check-in request from this instance runs
     * at a time.
     */
    private synchronized void connectToDVR(DVRProgram pgm)
    {
        InputStream is = null;
        OutputStreamWriter out = null;

        try {


            URL url = new URL(pgm.getStbIP()+ "DVR" + "/");

            MsvLog.d(TAG," AssetCheckInService ::   connectToDVR "+ pgm.getStbIP()+" DVR ID  " +pgm.getDvrID())   ;

            // A non-https address yields a plain HttpURLConnection and this cast throws; the catch
            // below logs it and the program stays pending.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();


            // ssl cert request

            VMSHttpsUtils.getInstance(FiosTVApplication.getActivityContext()).getHttpClientForSSL("SSLDeviceCert.p12",  "KEYSTORE_PASSWORD");
            // The trust store decides which server certificates the trust managers accept, and the
            // key store supplies the client certificate for the handshake.
            KeyStore trustStore = VMSHttpsUtils.getInstance(getApplicationContext()).getmServerTrustStore();
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(trustStore);

            KeyStore keyStore = VMSHttpsUtils.getInstance(getApplicationContext()).getmCertificateKeyStore();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, null);

            connection.setHostnameVerifier(hostnameVerifier);

            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestMethod("POST");
            // The socket factory and request headers must be set before getOutputStream, because
            // that call opens the connection.
            connection.setSSLSocketFactory(context.getSocketFactory());

            out = new OutputStreamWriter(connection.getOutputStream());
            out.write(getParamsJson(pgm.getDvrID()));
            out.flush();

            is = connection.getInputStream();


            // Only an HTTP 200 reply is parsed; any other reply leaves the row for a later run.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String response = readStream(is);
                // convert string to json

                JSONObject contObj = new JSONObject(response);
                // getInt and getString throw if a key is missing; the exception reaches the catch
                // and nothing is deleted.
                int  mStatusCode = contObj.getInt("StatusCode");
                String  mReasone = contObj.getString("Reason");

                MsvLog.i(TAG, " AssetCheckInService ::   "  + "mStatusCode "+ mStatusCode + "mReasone " + mReasone);

                // StatusCode 0 is treated as success. The row is deleted by download file name, so
                // it will not be retried.
                if(mStatusCode == 0)
                {
                    //success
                    VMSDatabaseQueryManager.getInstance().deleteProgramFromDatabase(pgm.getVMSDownloadFileName());

                }
            }



        } catch (Exception ex) {
            // Failures are only logged; no retry happens within this intent.
            MsvLog.e(TAG, ex);
        } finally {
            try {
                if (out != null)
                    out.close();
                if (is != null)
                    is.close();
            } catch (Exception ex) {
                MsvLog.e(TAG, ex);

            }


        }
    }

    /**
     * Lines are joined without separators. On an IOException, the text read so far (possibly
     * empty) is returned, and JSON parsing then rejects it.
     */
    private String readStream(InputStream is) {
        StringBuffer response = new StringBuffer();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = in.readLine()) != null)
                response.append(line);

            MsvLog.i(TAG, " AssetCheckInService ::   "  + "Response String " +response.toString());

        } catch (IOException ie) {
            MsvLog.e(TAG, ie);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException ei) {
                MsvLog.e(TAG, ei);
            }
        }
        return response.toString();
    }


}
