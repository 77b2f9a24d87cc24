/*
 * Measures download speed in the background by fetching fileUrl twice over HTTPS and averaging the
 * two results in kbps. The average is mapped to a rating string from "1" to "10". The rating
 * reaches the listener through onPostExecute, which AsyncTask runs on the main thread.
 */
package com.jalrotor.appcollection.utils.common;

import android.os.AsyncTask;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.utils.VMSHttpsUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class DownloadSpeed extends AsyncTask<Void, Void, String> {

    private String fileUrl = "";
    /**
     * Counts getDownloadFileSpeed calls in the current run and serves as the divisor for the
     * average. doInBackground resets it, so the task can run again.
     */
    private int count = 0;
    private static final String TAG = DownloadSpeed.class.getSimpleName();


    public interface OnResultListener {
        void onResult(String output);
    }

    private final OnResultListener mListener;


    public DownloadSpeed(OnResultListener listener, String fileUrl) {
        this.mListener = listener;
        this.fileUrl = fileUrl;
    }


    // The system calls this to perform work in  background thread and delivers the result to onPostExecute
    @Override
    protected String doInBackground(Void... params) {
        count = 0;
        long bandWidth = getDownloadFileSpeed();
        bandWidth += getDownloadFileSpeed();
        MsvLog.v(TAG,"Final bandwidth: " + bandWidth);
        return downloadRating(bandWidth / count);

    }

    /**
     * A null listener simply drops the result.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        if (mListener != null) mListener.onResult(result);

    }


    /**
     * Returns kbps for one download, or 0 if anything fails. Example: 1024000 characters in 2000
     * ms gives sizeKb = 1000000, then 1000000 / 2000 = 500, and 8 * 500 = 4000 kbps. Integer
     * division truncates before the multiplication by 8.
     */
    public long getDownloadFileSpeed()
    {
        long startTime = System.currentTimeMillis();
        InputStream inputStream = null;
        long size = 0;
        BufferedReader r = null;
        long bandWidth = 0;

        try {

            URL url = new URL(fileUrl);


            HttpsURLConnection urlConnection = (HttpsURLConnection) url
                    .openConnection();

            // The socket factory comes from an SSL context that VMSHttpsUtils builds from a .p12
            // file.
            SSLContext mSSLContext = VMSHttpsUtils.getInstance(FiosTVApplication.getInstance().getApplicationContext())
                    .getHttpClientForSSL("SSLDeviceCert.p12", "<P12_PASSWORD>");

            // Hands every hostname check to the platform default verifier.
            urlConnection.setHostnameVerifier(new HostnameVerifier(){
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            urlConnection.setSSLSocketFactory(mSSLContext.getSocketFactory());

            inputStream = urlConnection.getInputStream();
            r = new BufferedReader(new InputStreamReader(inputStream));

            String line = null;
            // Size is counted in characters per line, without line breaks, rather than raw bytes.
            while ((line = r.readLine()) != null) {
                size = size + line.length();
            }
            inputStream.close();

            MsvLog.v(TAG,"Download completed successfully!:Size" + size);

            long endTime = System.currentTimeMillis();
            long timeTaken = endTime - startTime;
            MsvLog.v(TAG,"Total time for download(Sec):" + timeTaken);
            // Converts characters to KB and milliseconds to seconds in one step: size / 1024 *
            // 1000 / timeTaken gives KB per second, and multiplying by 8 gives kilobits.
            long sizeKb = size * 1000/ 1024;
            bandWidth = 8*(sizeKb / timeTaken);

            MsvLog.v(TAG,"Download Speed: " + bandWidth +" kbps");
            r.close();
        }catch(Exception e)
        {
            MsvLog.e(TAG,e.toString());
            long checkTimeTaken = System.currentTimeMillis() - startTime;
            MsvLog.e(TAG,"Error: Time taken: " + checkTimeTaken/1000 + " secs",e);
        }

        // Counted on success and failure alike, which keeps the divisor at 2 in doInBackground.
        count++;
        return bandWidth;
    }


    /**
     * Upper bounds are inclusive, so 1400 rates "4" and 1401 rates "5". Zero or less rates "1",
     * and above 5000 rates "10", so every value gets a rating.
     */
    private String downloadRating(long kbps) {

        String rating = "";

        if (kbps <= 300) {
            rating = "1";
        } else if ((kbps > 300) && (kbps <= 600)) {
            rating = "2";
        } else if ((kbps > 600) && (kbps <= 1000)) {
            rating = "3";
        } else if ((kbps > 1000) && (kbps <= 1400)) {
            rating = "4";
        } else if ((kbps > 1400) && (kbps <= 2000)) {
            rating = "5";
        } else if ((kbps > 2000) && (kbps <= 2500)) {
            rating = "6";
        } else if ((kbps > 2500) && (kbps <= 3000)) {
            rating = "7";
        } else if ((kbps > 3000) && (kbps <= 4000)) {
            rating = "8";
        } else if ((kbps > 4000) && (kbps <= 5000)) {
            rating = "9";
        } else if (kbps > 5000) {
            rating = "10";
        }

        return rating;
    }



}
