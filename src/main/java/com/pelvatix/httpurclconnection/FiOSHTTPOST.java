/*
 * Request type that enables input and output and writes a text body.
 */
package com.pelvatix.httpurclconnection;

import java.io.DataOutputStream;
import java.io.IOException;

public class FiOSHTTPOST extends FiOSBaseHttpUrlConnection {

    public FiOSHTTPOST() {
        fiOSHttpResponse = new FiOSHttpResponse();
    }

    @Override
    public void setDefaultHTTPProperties() {

        super.setDefaultHTTPProperties();
        // Requires an opened connection.
        connection.setDoInput(true);
        connection.setDoOutput(true);
    }

    protected void postData(String postData) throws IOException {
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        // writeBytes keeps only the low byte of each char, so the body must already be single-byte
        // text such as encoded form data.
        wr.writeBytes(postData);
        wr.flush();
        wr.close();
    }
}
