/*
 * Parses a device-list XML response with SAX into Device objects, plus a result code and message.
 * startElement clears a shared text buffer and, for each strDeviceID start tag, creates a new
 * Device and appends it to the list. characters fills the buffer, and endElement sends its text to
 * the current device or to the code and message fields, chosen by local name. At endDocument the
 * code is looked up through AppUtils.getErrorObject, and a match replaces the message. The
 * instance from getInstance keeps its list, code and message across parses until resetDeviceList
 * clears the list.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DeviceXmlHandler extends DefaultHandler {
	/**
	 * Created on the first getInstance call and returned by every later call, so callers that use
	 * it share one list and one code/message pair.
	 */
	private static DeviceXmlHandler deviceXmlHandler = null;
	private Vector<Device> m_deviceList;
	private Device m_device;
	/**
	 * Text of the element being read. It is cleared at every start tag, so only text after the
	 * most recent start tag reaches endElement.
	 */
	private StringBuffer m_elementData;
	private String m_code;
	private String m_msg;
	private static final int MAX_STRING_BUFFER_SIZE = 128;
	public static final int DEVICE_CREATION_FAILED = 2000;
    public static final int DEVICE_DELETE_FAILED = 2002;
    public static final int DEVICE_RETRIEVE_FAILED = 2003;
    public static final int SUBUSER_NOT_ALLOWED_ADD_DELETE_DEVICE = 2031;
    public static final int NO_DEVICE_EXISTS_WITH_THIS_ID = 2020;
    public static final int ADD_DEVICE_LIMIT_EXCEEDS = 2025;
    public static final int ADD_DEVICE_DATAILS_IN_DB_FAILED = 2008;
    public static final int INVALID_DEVICE_DETAILS = 2012;
    public static final int DEVICE_ALREADY_EXISTS = 2006;
    public static final int AUTHORIZE_DEVICE_LIMIT_EXCEEDS = 2042;
    public static final int DEAUTHORIZE_DEVICE_LIMIT_EXCEEDS = 2043;
	public static final int DEVICE_HAS_MAX_EXPIRY_DATE= 2050;
	
	private int totalCount = 0;

	
    public int getTotalCount() {
        return totalCount;
    }

	public static DeviceXmlHandler getInstance() {

		if (deviceXmlHandler == null) {
			deviceXmlHandler = new DeviceXmlHandler();
		}

		return deviceXmlHandler;
	}

	public DeviceXmlHandler() {
		super();
		m_deviceList = new Vector<Device>();
		m_elementData = new StringBuffer(MAX_STRING_BUFFER_SIZE);
	}

	
	/**
	 * Clears only the device list: m_code, m_msg and the current device keep their last values.
	 */
	public void resetDeviceList(){

		if(m_deviceList != null){
			m_deviceList.clear();
		}
	}
	public String getMsg() {
		// Returns an empty string rather than null when no message has been set or found.
		if (m_msg == null)
			return new String("");
		else
			return m_msg;
	}

	public Vector<Device> getObjectList() {
		return m_deviceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// strDeviceID opens a new device record: every device field that ends after it, up to the
		// next strDeviceID, is written to this Device.
		if (localName.equals("strDeviceID")) {
			m_device = new Device();
			if (m_deviceList != null)
				m_deviceList.add(m_device);
		}

		m_elementData.setLength(0);
	}

	@Override
	public void characters(char ch[], int start, int length) {
		m_elementData.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Empty elements are skipped, so an empty tag keeps the earlier value. For example, an
		// empty strMessage leaves a previous m_msg in place.
		if (m_elementData == null || m_elementData.length() == 0)
			return;

		if (localName.equals("strDeviceID")) {
			m_device.setDeviceID(m_elementData.toString());
		} else if (localName.equals("intResultCode")) {
			m_code = m_elementData.toString();
		} else if (localName.equals("strMessage")) {
			m_msg = m_elementData.toString();
		} else if (localName.equals("strDeviceDescription")) {
			m_device.setDescription(m_elementData.toString());
		} else if (localName.equals("eDeviceType")) {
			m_device.setType(m_elementData.toString());
		} else if (localName.equals("strDeviceLocation")) {
			m_device.setLoc(m_elementData.toString());
		} else if (localName.equals("isPortableDevice")) {
			// Only the text "true", in any case, marks a device portable; "1" or "yes" give false.
			m_device.setPortable(m_elementData.toString().equalsIgnoreCase(
					"true"));
		} else if (localName.equals("dtmLicenseExpiryDate")) {
			m_device.setExpireDate(m_elementData.toString());
		}

	}

	public String getCode() {
		return m_code;
	}

	@Override
	public void endDocument() {
		
		// Runs once every element has been read, so the lookup uses the last intResultCode seen.
		setResponseCodeMsg();
	}

	private void setResponseCodeMsg() {
		// If a FiosError exists for the code, its message with error code overrides the strMessage
		// text; otherwise the server's message stays.
		FiosError fiosError = AppUtils.getErrorObject(m_code);
		if(fiosError != null)
			m_msg = fiosError.getErrorMessageWithErrorCode();
	}

	/**
	 * Lets a caller set a code outside parsing. A null code is stored but skips the lookup, so
	 * m_msg keeps its old value.
	 */
	public void setCode(String code) {
		m_code = code;
		if(m_code != null){
		    setResponseCodeMsg();
		}
	}
}
