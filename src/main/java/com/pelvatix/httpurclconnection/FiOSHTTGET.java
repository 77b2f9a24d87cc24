/*
 * Request type that creates its response holder at construction and fixes the method to GET as
 * soon as the connection opens.
 */
package com.pelvatix.httpurclconnection;

import java.io.IOException;
import java.net.URL;

public class FiOSHTTGET extends FiOSBaseHttpUrlConnection {

	public FiOSHTTGET() {
		fiOSHttpResponse = new FiOSHttpResponse();
	}

	@Override
	public void openConnection(URL url) throws IOException {
		super.openConnection(url);
		setRequestType(FiOSHttpUrlConnectionConstant.HTTPMETHODENUM.GET);
	}

}
