/*
 * Receives an STB list response on an Android Handler. A nonzero arg1 is only logged. When arg1 is
 * zero, msg.obj is read as XML text and parsed with StbXMLHandler, which fills the static
 * StbIdList. If the parsed error code is 0, storeStbListToDatabase then writes those lists through
 * DataStore. The parse and the store are linked only through StbIdList's static lists, so the
 * store uses whatever the latest parse left there.
 */
package com.vz.android.service.mira.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelvatix.wifios.kave.db.DataStore;
import com.vz.android.service.mira.IVzFiOSMobileRemoteService;
import com.vz.android.service.mira.IVzMobileRemoteServiceImpl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class StbIdListHandler extends Handler {

	protected String CLASSTAG = "StbIdListHandler";
	
	private VzMobileRemoteLogger log = IVzFiOSMobileRemoteService.log;
	
	private Context mCtx;
	private DataStore dStore;
	public StbIdListHandler() {
		// The context and the DataStore instance are fixed when the handler is built, and every
		// later store goes to that DataStore.
		mCtx = IVzMobileRemoteServiceImpl.getContext();
		dStore = DataStore.getInstance(mCtx);
	}

	/*
	 * This method receives the STB list response and parses the XML.
	 * If parsing is successful then it calls the method storeStbListToDatabase.
	 */

	@Override
	public void handleMessage(Message msg) {

		Message retm = Message.obtain();

		// On this branch each case only writes a log line: nothing is parsed or stored.
		if (msg.arg1 != 0) {
			log.debug(CLASSTAG + " :: handleMessage() - NOT SSO.SUCCESS");
			switch (msg.arg1) {
			case 100:
				String em = (String) msg.obj;
				log.debug(CLASSTAG + " :: handleMessage()- Connection error: " + em);
				break;
			case 200:
				log.debug(CLASSTAG + " :: handleMessage()- error_timeout");
				break;
			case 300:
				log.debug(CLASSTAG + " :: handleMessage()- Server not available, please try again later.");
				break;
			default:
				log.debug(CLASSTAG
						+ " :: handleMessage()- Connection error, please try again later.");
			}
		} else {
			String xml = (String) msg.obj;	
			ByteArrayInputStream bais = null;
			try{
				// UTF-8 is a charset every Java platform must support, so this catch is not
				// reached for that name.
				bais = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			}catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				StbXMLHandler handler = new StbXMLHandler();
				parseXmlSax(bais, handler);				
				// error_code is an int field that starts at 0, so XML with no errorcode element
				// also counts as success and its lists are stored.
				if (handler.getErrorCode() == 0) {

					log.debug(CLASSTAG + " :: handleMessage()- parse SUCCESS. call storeStbListToDatabase()");
					storeStbListToDatabase();

				} else if (handler.getErrorCode() == 1 || handler.getErrorCode() == 2) {

					String em = handler.getErrorMsg();
					log.error(CLASSTAG
							+ " :: handleMessage() - parse Failed. error_msg:"
							+ em);
				} 
				else {
					String em = handler.getErrorMsg();
					log.error(CLASSTAG
							+ " :: handleMessage() - parse Failed. error_msg:"
							+ em);
					retm.obj = "Error. Please try again."; // this error is on parsing.
				}

			} catch (Exception x) {
				// Failures from parsing end here, for example malformed XML or non-numeric
				// errorcode text. They are logged and nothing is stored.
				log.error(CLASSTAG + " :: handleMessage() - Parsing Failed "
						+ x.toString());
			}

		}

		

	}


	/**
	 * This method performs parsing of the XML response using SAX Parser
	 * 
	 * @param is
	 *            :InputStream of the XML content.
	 * @param inHandler
	 *            :responsible to handle events during the parsing of a XML
	 *            document via SAX.
	 * @throws Exception
	 */
	public void parseXmlSax(InputStream is, ContentHandler inHandler)
			throws Exception {
		ContentHandler handler = inHandler;
		// A null stream or a null handler only logs and returns, so the caller gets no exception
		// and the handler stays unfilled.
		if (is == null) {
			log.error(CLASSTAG + " :: parseXmlSax() - XML is empty");
			return;
		}
		if (handler == null) {
			log.error(CLASSTAG + " :: parseXmlSax() - Hanlder is invalid");
			return;
		}

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// StbXMLHandler matches on localName, which SAX may leave empty when namespace
			// awareness is off.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// Do not resolve external entities from the received XML.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support these features
			}
			xr.setContentHandler(handler);

			// Reads the whole stream line by line and ends each line with a newline. For example,
			// "a\r\nb" becomes "a\nb\n" before it is parsed from a string.
			StringBuffer sb = new StringBuffer();
			BufferedReader reader = null;
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			String xmlline;
			while ((xmlline = reader.readLine()) != null) {
				sb.append(xmlline);
				sb.append("\n");
			}

			is.close();

			StringReader strreader = new StringReader(sb.toString());
			xr.parse(new InputSource(strreader));

		} catch (Exception x) {
			x.printStackTrace();
			// Prints the trace and rethrows, so handleMessage's catch logs the failure.
			throw x;
		}

	}


	/*
	 * Stores the parsed STB ids and profile ids in the database when both
	 * lists are non-empty and of equal length.
	 */

	public void storeStbListToDatabase() {
		// A new instance reads the static lists filled by the latest parse, not a fresh copy.
		StbIdList stbIdListTmp = new StbIdList();

		int stbList = stbIdListTmp.getStbIDListLength();
		int profileList = stbIdListTmp.getProfileIDListLength();
		ArrayList<String> profileIdList = new ArrayList<String>();
		log.debug(CLASSTAG + " :: storeStbListToDatabase() :: Total no. of STB IDs : "+stbList);
		log.debug(CLASSTAG + " :: storeStbListToDatabase() :: Total no. of profile IDs : "+profileList);
		// Writes only when both lists are non-empty and the same size. For example, 3 STB ids with
		// 3 profile ids are written, while 3 with 2 write nothing.
		if ((stbList > 0) && (profileList > 0) && (stbList == profileList)) {
			dStore.addOrUpdateAllStbId(stbIdListTmp.getStbIDList(), stbIdListTmp.getProfileIDList());
		}

	}

}
