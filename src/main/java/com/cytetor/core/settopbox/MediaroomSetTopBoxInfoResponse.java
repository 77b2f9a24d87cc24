package com.cytetor.core.settopbox;

import android.util.Xml;

import com.cytetor.core.CytetorSDK;
import com.cytetor.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

import javax.xml.datatype.DatatypeFactory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Mediaroom-specific implementation of ISetTopBoxInfoResponse.
 * 
 */
public class MediaroomSetTopBoxInfoResponse implements ISetTopBoxInfoResponse {

	private static final String TAG = "MediaroomSetTopBoxInfo";
	private String title;
	private String episode;
	private String desc;
	private GregorianCalendar time;
	private long dur;
	private String extId;
	private String ch;
	private String ref;
	private boolean blocked;
	private boolean hd;
	private String ratings;
	private String status;
	private String tune;
	private String assetType;
	private String type;
	private static DatatypeFactory factory;

	public MediaroomSetTopBoxInfoResponse(int[] Data32) {
		try {
			XmlPullParser myParser = Xml.newPullParser(); //using android.util.Xml
	        myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,false);

			String strBuf = new String(Utils.getByteArray(Data32, 0, Data32.length));
			CytetorSDK.logLargeDebugText(0, TAG, strBuf+"");
			ByteArrayInputStream bais=new ByteArrayInputStream(strBuf.getBytes());
			myParser.setInput(bais,null)	;
			int eventType = myParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType){
					case XmlPullParser.START_DOCUMENT:
					break;

					case XmlPullParser.START_TAG:
						String name = myParser.getName();
						int attrCount = myParser.getAttributeCount();
						Hashtable<String, String> attributes = new Hashtable<String, String>(attrCount);
						String attrName, attrValue;
						for(int i = 0; i < attrCount; i++) {
							attrName = myParser.getAttributeName(i);
							attrValue = myParser.getAttributeValue(i);
							attributes.put(attrName, attrValue);
						}
						if("program".equalsIgnoreCase(name)) {
							Set<String> attrSet = attributes.keySet(); 
							for(String entityName : attrSet) {
								String entityValue = attributes.get(entityName);
								try {
									Field field = this.getClass().getDeclaredField(entityName);
									Class<?> fieldClass = field.getType();
									if("time".equals(entityName)) {
										field.set(this, Utilities.setupDate(entityValue));
									} else if("blocked".equals(entityName) || "hd".equals(entityName)) {
										field.setBoolean(this, Boolean.parseBoolean(entityValue));
									} else if("dur".equals(entityName)) {
										field.setLong(this, parseDuration(entityValue));
									} else if(fieldClass.isAssignableFrom(Integer.class)) {
										int i = Integer.parseInt(entityValue);
										field.setInt(this, i);
									} else if(fieldClass.isAssignableFrom(String.class)) {
										field.set(this, entityValue);
									}
								} catch (NoSuchFieldException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								}
							}
						}
					break;

					case XmlPullParser.END_TAG:
					break;
				}
				eventType = myParser.next();
			}
			bais.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Converts an ISO 8601 duration (e.g. PT1H30M) to milliseconds.
	private long parseDuration(String entityValue) {
		double[] c = {3.1556951999999996E07, 2629746, 604800, 86400, 3600, 60, 1};
		char d[] = {'Y', 'M', 'W', 'D', 'H', 'M', 'S'};
		long ret = 0;
		String tempValue = "";
		boolean timeit = false;
		for(int i = 0; i < entityValue.length(); i++) {
			char curChar = entityValue.charAt(i);
			if(curChar == ',' || curChar == '.') {
				tempValue += ".";
			} else if(curChar == 'P') {
				timeit = false;
			} else if(curChar == 'T') {
				timeit = true;
			} else if(isdigit(curChar)) {
				tempValue += curChar;
			} else {
				int upper = 4;
				int offset = 0;
				if(timeit) {
					offset = 4;
					upper = 7;
				}
				for(int j = offset; j < upper; j++) {
					if(curChar == d[j]) {
						ret += c[j] * Double.parseDouble(tempValue);
						break;
					}
				}
				tempValue = "";
			}
		}
		return ret*1000;
	}

	private boolean isdigit(char ch) {
		return ch == '0'
		|| ch == '1'
		|| ch == '2'
		|| ch == '3'
		|| ch == '4'
		|| ch == '5'
		|| ch == '6'
		|| ch == '7'
		|| ch == '8'
		|| ch == '9';
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getEpisode() {
		return episode;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public GregorianCalendar getTime() {
		return time;
	}

	@Override
	public long getDur() {
		return dur;
	}

	@Override
	public String getExtId() {
		return extId;
	}

	@Override
	public int getCh() {
		int iCh = -1;
		
		if (ch != null) {
			iCh = Integer.parseInt(ch);
		}
		
		return iCh;
	}

	@Override
	public int getRef() {
		int iRef = -1;
		
		if (ref != null) {
			iRef = Integer.parseInt(ref);
		}
		
		return iRef;
	}

	@Override
	public boolean getBlocked() {
		return blocked;
	}

	@Override
	public boolean getHd() {
		return hd;
	}

	@Override
	public String getRatings() {
		return ratings;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public String getTune() {
		return tune;
	}

	@Override
	public String getAssetType() {
		return assetType;
	}

	@Override
	public String getType() {
		return type;
	}
}
