package com.cytetor.core.settopbox;

import android.util.Xml;

import com.cytetor.core.CytetorSDK;
import com.cytetor.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Mediaroom-specific implementation of ISetTopBoxActivityResponse.
 * 
 */
public class MediaroomSetTopBoxActivityResponse implements
		ISetTopBoxActivityResponse {

	private static final String TAG = "MediaroomSetTopBoxActivity";
	private String application;
	private String awake;
	private String streaming;
	private String recording;
	private String accessControl;
	private String user;
	private String screensaver;
	private String channel;
	private String volume;
	private String mute;
	private GregorianCalendar tuneTime;
	private GregorianCalendar mediaTransitionTime;
	private String channelmap;
	private static final Map<String, String> fieldMap = new HashMap<String, String>();
	
	static {
		fieldMap.put("tune-time", "tuneTime");
		fieldMap.put("media-transition-time", "mediaTransitionTime");
		fieldMap.put("access-control", "accessControl");
	}

	public MediaroomSetTopBoxActivityResponse(int[] Data32) {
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
						if("item".equalsIgnoreCase(name)) {
							String entityName = attributes.get("name");
							String entityValue = attributes.get("value");
							if(fieldMap.get(entityName) != null)
								entityName = fieldMap.get(entityName);
							try {
								Field field = this.getClass().getDeclaredField(entityName);
								Class<?> fieldClass = field.getType();
								if(fieldClass.isAssignableFrom(GregorianCalendar.class)) {
									field.set(this, Utilities.setupDate(entityValue));
								} else if(fieldClass.isAssignableFrom(Boolean.class)) {
									Boolean b = Boolean.parseBoolean(entityValue);
									field.setBoolean(this, b);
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

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBoxActivityResponse#isAwake()
	 */
	@Override
	public boolean isAwake() {
		boolean bIsAwake = false;
		if (awake != null)   {
			bIsAwake = awake.equals("1");
		}
		return bIsAwake;
	}
	
	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBoxActivityResponse#isStreaming()
	 */
	@Override
	public boolean isStreaming() {
		boolean bIsStreaming = false;
		
		if (streaming != null)  {
			bIsStreaming = streaming.equals("1");
		}
		
		return bIsStreaming;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBoxActivityResponse#isRecording()
	 */
	@Override
	public boolean isRecording() {
		boolean bIsRecording = false;
		if (recording != null)  {
			bIsRecording = recording.equals("1");
		}
		
		return bIsRecording;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBoxActivityResponse#isScreensaverActive()
	 */
	@Override
	public boolean isScreensaverActive() {
		boolean bIsScreensaverActive = false;
		if (screensaver != null)  {
			bIsScreensaverActive = screensaver.equals("1");
		}
		
		return bIsScreensaverActive;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBoxActivityResponse#getChannel()
	 */
	@Override
	public int getChannel() {
		int chan = -1;
		
		if (channel != null) {
			chan = Integer.parseInt(channel);
		}
		
		return chan;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBoxActivityResponse#getVolume()
	 */
	@Override
	public int getVolume() {
		int iVolume = -1;
		
		if (volume != null)  {
			iVolume = Integer.parseInt(volume);
		}
		
		return iVolume;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBoxActivityResponse#isMuted()
	 */
	@Override
	public boolean isMuted() {
		boolean bIsMuted = false;
		
		if (mute != null) {
			bIsMuted = mute.equals("1");
		}
		
		return bIsMuted;
	}

	@Override
	public GregorianCalendar getTuneTime() {
		return tuneTime;
	}

	@Override
	public String getChannelmap() {
		return channelmap;
	}

	@Override
	public String getApplication() {
		return application;
	}

	@Override
	public String getAccessControl() {
		return accessControl;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public GregorianCalendar getMediaTransitionTime() {
		return mediaTransitionTime;
	}


}
