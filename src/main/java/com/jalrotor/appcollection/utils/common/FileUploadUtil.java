/*
 * Uploads a log file from the app's files directory to an upload URL read from bootstrap
 * properties, as a multipart HTTP POST run off the main thread. doInBackground builds a file name
 * from device type, device id, a timestamp and a revision. It then hands that name to the inner
 * MultipartUtility: its constructor opens the connection and sets headers derived from the name
 * and timestamp, addFilePart streams the file content, and finish sends the closing boundary and
 * reads the reply. onPostExecute parses the first reply line as JSON and gives the listener either
 * the generated file name or "None". Because the inner class reads the outer name and timestamp
 * fields, getNewFileName must run before a MultipartUtility is built.
 */
package com.jalrotor.appcollection.utils.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

//HANDLES UPLOADING LOG FILES TO BACKEND

public class FileUploadUtil extends AsyncTask<String, Void, String> {
    private static final String TAG = "FileUploadTask";
    /**
     * May be null, as when FiosLog starts an upload; onPostExecute checks it before calling
     * onResult.
     */
    private final OnResultListener mListner;
    private boolean  mShowDialog = false;


    public interface OnResultListener {
        public void onResult(String result);
    }

    /**
     * Stays null when no Context is passed, so no dialog is created, shown or dismissed.
     */
    private ProgressDialog pd = null;
    private String logUploadURL = "";
    private String fileName = "";
    /**
     * Timestamp in yyyyMMddHHmmss form set by getNewFileName; it is embedded in fileName and also
     * feeds getToken, so both come from the same call.
     */
    private String currentDateTime = "";
    /**
     * Filled by getMaxLogUploadSize on each run of doInBackground.
     */
    private long maxFileSizeInBytes = 0;
    /**
     * Static, so one flag is shared by every instance; each doInBackground clears it and sets it
     * only when at least one parameter was passed to execute.
     */
    private static boolean fileNameSpecified = false;

    /**
     * Source of the uploaded bytes: addFilePart streams this file from the app's private files
     * directory if it exists, otherwise the part is sent empty. It is built at construction, so
     * the application instance must already exist.
     */
    private File logFile = new File(FiosTVApplication.getAppInstance().getApplicationContext().getFilesDir(), "fileUploadLogs.txt");

    /**
     * Shows a non-cancelable progress dialog at once only when a Context is given and showDialog
     * is true; onPostExecute dismisses it whatever the outcome. Passing a null Context gives a
     * silent background upload.
     */
    public FileUploadUtil(Context context, OnResultListener listener, boolean showDialog) {
        mListner = listener;
        mShowDialog = showDialog;
        if (context != null) {
            //Only for showing the progress dialog..
            pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            if(mShowDialog == true) {
                if (pd != null)
                    pd.show();
            }

        }
    }


    /**
     * Returns "ERROR" when no upload URL is configured, an empty string when offline, the first
     * reply line on success, or the generated file name when the reply is empty or any step
     * throws. onPostExecute tells these apart only by emptiness and by whether the text parses as
     * JSON with an AP0 status.
     */
    @Override
    protected String doInBackground(String... params) {

        fileNameSpecified = false;


        try {
            MsvLog.d("FileUploadUtils","FILE-UPLOAD:: doInBackground():");

            MsvLog.i("UPLOAD","starting upload");
            // Must run before the MultipartUtility is built, because its constructor reads
            // fileName and currentDateTime for the FN and T headers.
            fileName = getNewFileName(); //file name with device type, device id, timestamp & revision

            if (!getUploadURL()) //read the URL for uploading the log file from bootstrap
                return "ERROR";
            getMaxLogUploadSize();

            // Checked after the URL lookup, so a missing URL reports "ERROR" even when offline;
            // the empty result makes onPostExecute return without notifying the listener.
            if (!CommonUtils.isConnectedToInternet()) {
                return "";
            }

            //remember that a file name was passed in
            if (params != null && params.length > 0) {
                fileNameSpecified = true;
            }


            String userName = CommonUtils.getEncryptedUserName();
            MsvLog.i("UPLOAD","starting upload   2  "+userName);
            // Opens the connection and sets every request header before any body bytes are
            // written.
            MultipartUtility multipart = new MultipartUtility(logUploadURL, "UTF-8", userName);

            // The field name and the generated name go into the part header; the bytes come from
            // logFile, not from a file with that name.
            multipart.addFilePart("fileUpload", fileName);


            MsvLog.i("UPLOAD","sending  "+userName);

            // Throws IOException on any status other than 200 or 201, which lands in the catch
            // below and makes the task return fileName.
            List<String> response = multipart.finish();

            // Returns on the first iteration, so only the first reply line reaches onPostExecute;
            // an empty reply falls through to return fileName.
            for (String line : response) {
                return line; //the very first line of the response is returned
            }
        } catch (Exception e) {
            MsvLog.d(TAG, e.getMessage());
        }
        // Reached on an empty reply or an exception; the bare file name does not parse as JSON, so
        // onPostExecute reports "None" to the listener.
        return fileName;
    }


    /**
     * Runs on the main thread. The listener receives fileName, which stays the generated name only
     * when result is a JSON object whose Status equals AP0 ignoring case; a missing Status key,
     * unparseable text such as "ERROR" or the bare file name, or another status turns it into
     * "None". An empty result skips the listener.
     */
    @Override
    protected void onPostExecute(String result) {
        MsvLog.d("FileUploadUtils","FILE-UPLOAD:: onPostExecute():");
        // Dismissed before the early return below, so the dialog also closes on the offline path.
        if (pd != null && pd.isShowing()){
            pd.dismiss();
        }
        super.onPostExecute(result);

        if(result.isEmpty()){
            return;
        }

        JSONObject json = null;
        String status = null;
        try {
            json = new JSONObject(result);
            status = json.getString("Status");
            MsvLog.i("UPLOAD RESPONSE CODE ",result);

            // Example: {"Status":"AP0"} and {"Status":"ap0"} both keep the generated name, while
            // {"Status":"E1"} yields "None".
            if (status != null && !status.equalsIgnoreCase("AP0")) {
                fileName = "None";
            }

        } catch (JSONException e) {
            MsvLog.e("Error in File Upload","Error",e);
            fileName = "None";
        }catch(Exception e){
            MsvLog.e("Error in File Upload","Error",e);
            fileName = "None";
        }



        if(null != mListner) {
            MsvLog.d("FileUploadUtils","FILE-UPLOAD:: onPostExecute(): mListner calling onResult(): fileName:"+fileName);
            mListner.onResult(fileName);
        }
    }


    /**
     * This utility class provides an abstraction layer for sending multipart HTTP
     * POST requests to a web server.
     */
    public class MultipartUtility {
        private final String boundary;
        private static final String LINE_FEED = "\r\n";
        /**
         * One connection per instance; finish disconnects it only after a 200 or 201 reply.
         */
        private HttpURLConnection httpConn;
        private String charset;
        private OutputStream outputStream;
        /**
         * Wraps outputStream for the text parts; file bytes bypass it and go straight to
         * outputStream, so the writer is flushed before and after them to keep their order on the
         * wire.
         */
        private PrintWriter writer;


        /**
         * All request headers are fixed here because the first getOutputStream call commits them,
         * after which no request property can be changed.
         */
        public MultipartUtility(String requestURL, String charset, String sourceIp) throws IOException {
            this.charset = charset;

            MsvLog.w("FileUploadTask","Starting MultipartUtility call to upload log file ..... ");

            // fixed multipart boundary
            boundary = "-------------------------" + "acebdf13572468";
            URL url = null;
            url = new URL(requestURL);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true); // indicates POST method
            httpConn.setDoInput(true);
            httpConn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + boundary);
            // A random UUID per request, so each upload carries a distinct Trans value.
            httpConn.setRequestProperty("Trans", getUUID());
            // Sends the file name without its .txt suffix; getToken hashes the same stripped name,
            // so the two headers agree.
            httpConn.setRequestProperty("FN", (fileName.replace(".txt", "")));
            httpConn.setRequestProperty("T", getToken());
            httpConn.setRequestProperty("User-Agent", "CodeJava Agent");
            httpConn.setRequestProperty("Accept", "*/*");
            httpConn.setRequestProperty("Proxy-Connection", "keep-alive");
            // Because this header is set explicitly, the reply may arrive compressed, and finish
            // unwraps it through decodeStream.
            httpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            httpConn.setRequestProperty("Pragma", "no-cache");
            httpConn.setRequestProperty("Cache-Control", "no-cache");
            httpConn.setRequestProperty("Accept-Language", "en-us");

            // Opens the connection and starts the request body; the headers set above are sent
            // from here on.
            outputStream = httpConn.getOutputStream();
            // autoFlush only flushes on println, printf and format, not on append, so every append
            // sequence below ends with an explicit flush.
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                    true);
        }

        private String getUUID() {
            return UUID.randomUUID().toString();
        }

        /**
         * Picks the decompressor from the Content-Encoding reply header, trimmed and ignoring
         * case: gzip gets GZIPInputStream, deflate gets InflaterInputStream, and a missing or
         * unknown encoding returns the stream unchanged.
         */
        private InputStream decodeStream(InputStream in) throws IOException {
            String enc = httpConn.getContentEncoding();
            if (enc == null) return in;
            if ("gzip".equalsIgnoreCase(enc.trim())) return new GZIPInputStream(in);
            if ("deflate".equalsIgnoreCase(enc.trim())) return new InflaterInputStream(in);
            return in;
        }

        /**
         * The timestamp is parsed as a long and shifted right by 4, which divides by 16 and drops
         * the remainder, so 160 >> 4 and 175 >> 4 both give 10. If getNewFileName never set
         * currentDateTime, the parse throws and the upload ends in doInBackground's catch.
         */
        private String getToken() {
            // T = SHA256(<filename> + (<timestamp> >> 4))
            String saltingStr = (fileName.replace(".txt", "")) + (Long.valueOf(currentDateTime) >> 4);
            return CommonUtils.getSHA256String(saltingStr);

        }

        /**
         * Adds a upload file section to the request
         *
         * @param fieldName   name attribute in <input type="file" name="..." />
         * @param uploadFile  file name sent in the part header; the content is read from the log file
         * @throws IOException
         */
        public void addFilePart(String fieldName, String uploadFile)
                throws IOException {

            boolean isMarketBuild = Boolean.valueOf(FiosTVApplication.getAppInstance().getApplicationContext().getResources().getString(R.string.isMarketBuild));

            // Opening delimiter: two dashes plus the boundary declared in the Content-Type header.
            writer.append("--" + boundary).append(LINE_FEED);

            writer.append(
                    "Content-Disposition: form-data; name=\"" + fieldName
                            + "\"; filename=\"" + uploadFile + "\"")
                    .append(LINE_FEED);

            writer.append(
                    "Content-Type: "
                            + URLConnection.guessContentTypeFromName(uploadFile))
                    .append(LINE_FEED);

            // The blank line ends the part headers; flushing here pushes them through the writer
            // before raw bytes go to outputStream underneath it.
            writer.append(LINE_FEED);
            writer.flush();

            FileInputStream inputStream = null;
            // The file is copied in 10240-byte chunks, so its size does not bound memory use.
            int bufferSize = 10240;

            byte[] buffer = new byte[bufferSize];
            int bytesRead = -1;

            // A missing log file is not an error: the part is sent with its headers and no
            // content.
            if (logFile.exists()) {
                inputStream = new FileInputStream(logFile);

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                inputStream.close();
            }
            outputStream.flush();
            // CRLF that ends the part's content, ahead of the delimiter written by finish.
            writer.append(LINE_FEED);
            writer.flush();
        }

        /**
         * Adds a header field to the request.
         * @param name - name of the header field
         * @param value - value of the header field
         */
        public void addHeaderField(String name, String value) {
            // Written into the request body, not as an HTTP header, because the connection's
            // headers were committed when outputStream was opened.
            writer.append(name + ": " + value).append(LINE_FEED);
            writer.flush();
        }

        /**
         * Completes the request and receives response from the server.
         * @return a list of Strings as response in case the server returned
         * status OK, otherwise an exception is thrown.
         * @throws IOException
         */
        public List<String> finish() throws IOException {
            List<String> response = new ArrayList<String>();

            // Closing sequence: CRLF, then the boundary with a trailing "--" marking the last
            // part; closing the writer also closes outputStream, so the body is complete when the
            // response is requested.
            writer.append(LINE_FEED).flush();
            writer.append("--" + boundary + "--");
            writer.close();

            // checks server's status code first
            int status = httpConn.getResponseCode();
            // 200 and 201 both count as success; the body is read through decodeStream line by
            // line, without line terminators.
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        decodeStream(httpConn.getInputStream())));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.add(line);
                }
                reader.close();
                httpConn.disconnect();
            } else {
                // Any other status reads the error body and then throws with the status code, so
                // finish never returns a list for a failed request.
                BufferedReader inputStream = new BufferedReader(new InputStreamReader(
                        httpConn.getErrorStream()));

                String line1 = null;
                while ((line1 = inputStream.readLine()) != null) {
                    response.add(line1);
                }

                throw new IOException("Server returned non-OK status: " + status);
            }

            return response;
        }
    }

    /**
     * Verifies we have an uploadURL provided for us from bootstrap
     */
    private boolean getUploadURL() {
        // True only for a non-null, non-empty bootstrap value; a missing property or any exception
        // during the lookup yields false.
        boolean rc = false;
        try {
            logUploadURL = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "VMS_ATTACH_LOGS_URL");
            if (logUploadURL != null) {
                if (logUploadURL != null && logUploadURL.isEmpty()) {

                } else {
                    rc = true;
                }
            }

        } catch (Exception e) {
        }
        return rc;

    }

    /**
     * Converts the bootstrap kilobyte limit with a factor of 1000, e.g. "500" gives 500000 bytes;
     * a missing or non-numeric value falls back to 2048 bytes.
     */
    private void getMaxLogUploadSize() {
        try {
            long maxKb = Long.parseLong(CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "MAX_CONSOLE_LOG_SIZE_KB"));
            maxFileSizeInBytes = (maxKb * 1000);
        } catch (Exception e) {
            maxFileSizeInBytes = 2048;
        }
    }

    /**
     * Returns the file name of the Debug Log file.
     * Format of file name:  FM_<DEVICETYPE>_<DEVICEID>_<yyyyMMddHHmmss>_<REVISION>.txt
     * @return the new file name, or null on failure
     */
    private String getNewFileName() {
        // Returns null if any lookup throws. Example result for a non-market build whose version
        // name ends in .12121: FM_ANDROID_<device id>_<yyyyMMddHHmmss>_12121.txt.
        String fName = null;
        try {
            String deviceType = getDeviceTypeValue();
            String region = CommonUtils.getDeviceID(FiosTVApplication.getAppInstance().getApplicationContext());

            String revision = "";
            // Market builds take the revision from a string resource; other builds take the last
            // dot-separated piece of the app version name.
            boolean isMarketBuild = Boolean.valueOf(FiosTVApplication.getActivityContext().getResources().getString(R.string.isMarketBuild));
            if (isMarketBuild)
            {
                revision = FiosTVApplication.getActivityContext().getResources().getString(R.string.fios_app_prod_log_version);
            }else{
                revision =getRevisionNumber();
            }

            currentDateTime = getCurrentTime("yyyyMMddHHmmss");
            fName = "FM_" + deviceType + "_" + region + "_" + currentDateTime + "_"+revision+".txt";
        } catch (Exception e) {
            MsvLog.d(TAG, e.getMessage());
        }
        return fName;
    }

    /**
     * Holds the generated name, null if building it failed, or "None" after onPostExecute rejects
     * the reply.
     */
    public String getFileName(){
        return fileName;
    }

    /**
     * Returns the current time for the specified date & time format
     *
     * @param dateTimeFormat
     * @return current date time in the format identified
     */
    private String getCurrentTime(String dateTimeFormat) {
        // The fallback of fourteen zeros matches the length of the yyyyMMddHHmmss pattern, so the
        // file name keeps its shape if formatting fails.
        String formattedTime = "00000000000000";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimeFormat);
            Calendar cal = Calendar.getInstance();
            formattedTime = dateFormat.format(cal.getTime());
        } catch (Exception e) {
            MsvLog.d(TAG, e.getMessage());
        }
        return formattedTime;
    }

    /**
     * Returns AMAZON on a Kindle tablet and ANDROID on any other device.
     */
    private String getDeviceTypeValue() {
        String devicetype = "ANDROID";
        if (AppUtils.isKindleTablet(FiosTVApplication.getAppContext())) {
            devicetype = "AMAZON";
        }
        return devicetype;
    }

    private String getRevisionNumber(){
        // If the version name has no dot, lastIndexOf gives -1, so the substring starts at 0 and
        // the whole name becomes the revision.
        String revisionNumber = "0000000";
        String versionName = FiosTVApplication.getAppVersion();
        //revision number is the past the last "."..i.e., 3.0.1.12121: revision # is 12121
        revisionNumber = versionName.substring(versionName.lastIndexOf(".")+1, versionName.length());
        return revisionNumber;

    }
}
