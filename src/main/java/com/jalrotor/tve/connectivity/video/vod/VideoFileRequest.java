/*
 * Asks the catalog server whether a download URL is available for a content item in the local
 * library, and reports the answer as a Boolean. isDownloadURLAvailable looks the item up through
 * the database layer and builds a form-encoded POST body from its id. It then queues a Volley
 * request whose response XML is parsed by parseXml with a DownloadUrlXMLResponseHandler. The
 * listener only ever receives onSuccess: false stands for a missing item, a network error or a
 * parse failure, and true only for a handler result code of 0.
 */
package com.jalrotor.tve.connectivity.video.vod;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.DownloadUrlXMLResponseHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.ValueResultListener;
import com.jalrotor.tve.connectivity.VolleyQueue;
import com.jalrotor.tve.models.ContentDetail;
import com.google.gson.JsonSyntaxException;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class VideoFileRequest {

    public static final String TAG = "VideoFileRequest";

    /**
     * When getBody returns null or empty, the listener is answered synchronously on the calling
     * thread and no request is queued; otherwise the answer arrives later through Volley's
     * delivery.
     */
    public static void isDownloadURLAvailable(String id, final ValueResultListener<Boolean> results) {

        String httpUrl = getHttpUrl();

        final String body = getBody(id);

        if (StringUtils.isEmpty(body)) {
            results.onSuccess(false);
            return;
        }

        VolleyQueue.addRequest(new Request<Boolean>(Request.Method.POST, httpUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors, including the ParseError results returned from parseNetworkResponse, are
                // folded into a false answer rather than passed on as failures.
                results.onSuccess(Boolean.FALSE);
            }
        }) {
            @Override
            protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {

                try {
                    // The body is decoded with the charset named in the response headers, which
                    // HttpHeaderParser takes as ISO-8859-1 when none is declared.
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                    Boolean result = Boolean.FALSE;
                    try {
                        DownloadUrlXMLResponseHandler handler = parseXml(json);
                        // Only a result code of exactly 0 counts as available; any other code
                        // yields false as a successful response, not as an error.
                        if (handler.getResult() == 0) {
                            result = Boolean.TRUE;
                        }

                    } catch (Exception e) {
                        return Response.error(new ParseError(e));
                    }

                    // Cache headers from the response are handed to Volley so that its cache rules
                    // can apply to this answer.
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JsonSyntaxException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(Boolean response) {
                results.onSuccess(response);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is the form data built once before the request was queued, encoded here
                // with the platform default charset.
                return body.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Base headers are copied first, so the entry added next overrides any header of
                // the same name.
                headers.putAll(super.getHeaders());
                headers.put("dotcomsid", "hard_code_side");

                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        });
    }

    private static String getHttpUrl() {
        return FiosTVApplication.GetMsvAppData().getEnv().getUrlCatalogSrv();
    }

    /**
     * Returns null when the id matches no library product, which isDownloadURLAvailable treats as
     * unavailable. The product's own id, not the id passed in, is sent as the SMSD field of the
     * post data.
     */
    private static String getBody(String id) {
        ContentDetail contentDetail = getProduct(id);

        // Safety first
        if (contentDetail == null) {
            return null;
        }

        String smsd = contentDetail.getId();

        return UrlComposer.getPostData(
                25,
                new String[]{"SMSD", smsd},
                false);
    }

    private static ContentDetail getProduct(String id) {
        // The lookup covers only the local library store, so an item missing from it always yields
        // false without any network call.
        return MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByContentId(id);
    }

    /*
     * Parses the response XML with the download URL handler.
     */
    public static DownloadUrlXMLResponseHandler parseXml(String responseContent) throws Exception {
        // The handler collects its state as SAX events arrive, so it is returned only after parse
        // has finished; callers read getResult from this same instance.
        DownloadUrlXMLResponseHandler downloadUrlXMLResponseHandler = new DownloadUrlXMLResponseHandler();
        try {
            StringReader stringReader = new StringReader(responseContent);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            // Do not resolve external entities; ignored where the parser lacks these features
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }
            xmlReader.setContentHandler(downloadUrlXMLResponseHandler);
            InputSource inputSource = new InputSource(stringReader);
            xmlReader.parse(inputSource);

            return downloadUrlXMLResponseHandler;
        } catch (Exception e) {
            // On failure the exception is logged and rethrown unchanged, so callers see the
            // original cause; garbage collection is requested on both the failure and the success
            // path.
            MsvLog.e(TAG, "parseXmlSax failed:", e);
            System.gc();
            throw e;
        } finally {
            System.gc();
        }
    }
}
