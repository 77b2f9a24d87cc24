package com.cytetor.core.data;

import android.content.Context;
import android.util.Log;

import com.cytetor.core.ICytetorResultListener;
import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;
import com.cytetor.util.Utilities;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class representation of the most data we have about an airing program from Rovi, Tribune and Reach API calls.
 */

public class CytetorAiringContent implements ICytetorContentItem, Serializable {

	/**
	 * Fixed so that stored airings keep deserializing; change it only when old serialized forms
	 * should be rejected.
	 */
	private static final long serialVersionUID = -5302927816123486287L;
	
	private String mCallLetters;
	private int mChannelNumber;
	private CytetorChannelContent mChannelData;
	private int mSourceId;
	
	private String mTitle;
	private String mEpisodeTitle;
	/**
	 * -1 here and in the season, airing time and original air date fields means the value was
	 * never set.
	 */
	private int mEpisodeNumber = -1;
	private int mDuration;
	private String mDescription;
	private int mProgramType;
	
	private String mTVRating;
	private String[] mCategories;
	private String mSubcategory;
	private int mProgramID;
	private long mAiringTime = -1;
	private String mProgramImageUrl = null;
	private int mSeasonNumber = -1;
	private long mOriginalAirDate = -1;
	private String mRecordingId;
	
	private String mSearchId;
	
	public CytetorAiringContent() {
		// Without a source, the airing counts as program type 1, the same value the Rovi parsers
		// use.
		mProgramType = 1;
	}
	
	/**
	 * Constructor. Parses Tribune data from a Jackson parser on init.
	 * @param channelData The parent channel object that this airing belongs too
	 * @param jp A JsonParser positioned inside the object this airing represents.
	 * @param nodeStrings A hash map that contains all the node strings used for this type of program
	 * @throws Exception
	 */
	public CytetorAiringContent(CytetorChannelContent channelData, JsonParser jp, HashMap<String, String> nodeStrings) throws Exception {
		if (channelData == null) {
			throw new NullPointerException("Parent channel data is null.");
		}
		// The Jackson path only ever reads Tribune data, so the type is fixed at 2.
		mProgramType = 2;
		mChannelData = channelData;
		// This copy is only a fallback; getChannelNumber reads the parent channel while one is
		// attached.
		mChannelNumber = mChannelData.getChannelNumber();
		parseTribuneObjectWithJackson(jp, nodeStrings);
	}
	
	/**
	 * Constructor. Parses the JSON data on init according to the program type.
	 * @param channelData The parent channel object that this airing belongs too
	 * @param jsonObject The JSON node this object represents the data for.
	 * @param nodeStrings A hash map that contains all the node strings used for this type of program
	 * @param programType 1 for Rovi, 2 for Tribune, 3 for Reach.
	 */
	public CytetorAiringContent(CytetorChannelContent channelData, JSONObject jsonObject, HashMap<String, String> nodeStrings, int programType) {
		if (channelData == null) {
			throw new NullPointerException("Parent channel data is null.");
		}
		mChannelData = channelData;
		mChannelNumber = mChannelData.getChannelNumber();
		mProgramType = programType;
		// Any type other than 1, 2 or 3 throws, so an object is never built without a parsed
		// source.
		if (programType == 1) {
			parseRoviObject(jsonObject, nodeStrings);
		} else if (programType == 2) {
			parseTribune(jsonObject, nodeStrings);
		} else if (programType == 3) {
			parseReach(jsonObject, nodeStrings);
		} else {
			throw new InvalidParameterException("API parameter was not a valid type. Please use static variables provided");
		}
	}
	
	/**
	 * Constructor. Parses the data on init.
	 * @param channelData The parent channel object that this airing belongs too
	 * @param xpp A XmlPullParser object that should be set on the node this object represents the data for.
	 * @param nodeStrings A hash map that contains all the node strings used for this type of program
	 * @throws XmlPullParserException
	 * @throws NumberFormatException
	 * @throws IOException
	 */
	public CytetorAiringContent(CytetorChannelContent channelData, XmlPullParser xpp, HashMap<String, String> nodeStrings) throws XmlPullParserException, NumberFormatException, IOException {
		// Unlike the JSON constructors, a null parent channel is allowed here; channel lookups
		// then fall back to the stored fields.
		int eventType = xpp.getEventType();
		String nodeString = "";
		boolean finished = false;
		mProgramType = 1;
		mChannelData = channelData;
		if (mChannelData != null) {
			mChannelNumber = mChannelData.getChannelNumber();
		}
		// Stops at the end of the document or at the closing linear airings tag, whichever comes
		// first.
		while (eventType != XmlPullParser.END_DOCUMENT && !finished) {
            switch (eventType) {  
	            case XmlPullParser.START_DOCUMENT:  
	            break;  
	           
	            case XmlPullParser.START_TAG:  
	                nodeString = xpp.getName();
	                if (nodeString.equalsIgnoreCase(nodeStrings.get("title_field"))) {
	                	setTitle(readText(xpp));
	                } else if (nodeString.equalsIgnoreCase(nodeStrings.get("description_field"))) {
	                	setDescription(readText(xpp));
	                } else if (nodeString.equalsIgnoreCase(nodeStrings.get("source_ID_field"))) {
	                	// readText returns an empty string when the element has no text, and
	                	// parseInt then throws NumberFormatException.
	                	setSourceId(Integer.parseInt(readText(xpp)));
	                } else if (nodeString.equalsIgnoreCase(nodeStrings.get("airing_date_field"))) {
	                	setAiringTime(Utilities.setupDate(readText(xpp)));	                	
	                } else if (nodeString.equalsIgnoreCase(nodeStrings.get("episode_title_field"))) {
	                	setEpisodeTitle(readText(xpp));
	                } else if (nodeString.equalsIgnoreCase(nodeStrings.get("duration_field"))) {
	                	setDuration(Integer.parseInt(readText(xpp)));
	                } else if (nodeString.equalsIgnoreCase(nodeStrings.get("rating_field"))) {
	                	setTVRating(readText(xpp));
	                } else if (nodeString.equalsIgnoreCase(nodeStrings.get("category_field"))) {
	                	// XML carries one category per element, so the list is replaced by a
	                	// single-element array each time.
	                	String[] cats = {readText(xpp)};
	                	setCategory(cats);
	                } else if (nodeString.equalsIgnoreCase(nodeStrings.get("program_ID_field")))  {
	                	setProgramID(Integer.parseInt(readText(xpp)));
	                } else if (nodeString.equalsIgnoreCase(nodeStrings.get("program_image_field"))) {
	                	// The image URL comes from an attribute of the element, not from its text.
	                	setProgramImageUrl(readAttribute(xpp, "ImageUrl"));
	                }
	            break;  
	           
	            case XmlPullParser.TEXT:  	                
	            break;  
	           
	            case XmlPullParser.END_TAG:  
	                if (xpp.getName().equalsIgnoreCase(nodeStrings.get("linear_airings_field"))) {
	                	finished = true;
	                	// Skipping the next() call leaves the parser on the closing tag, so the
	                	// caller resumes from there.
	                	continue;
	                }
	            break;  	       
            }
			if (!finished) {eventType = xpp.next();}
        }
	}
	
	/**
	 * Updates the data object with details that are available at the Rovi Details URL service.
	 * @param context App context.
	 * @param url A URL to make the network request.
	 * @param listener Success listener object.
	 */	
	public void requestRoviDetails(final Context context, final String url, final ICytetorResultListener listener) {
		final NetworkHandler networkHandler = new NetworkHandler(context);
		networkHandler.setUrl(url);
		networkHandler.execute(new OnNetworkResponseListener() {

			@Override
			public void onNetworkError(int errorCode, Exception e) {
				listener.onError(errorCode, e, mProgramID);
			}

			@Override
			public void onJSONResponse(JSONObject jsonObject, int profileId) throws Exception {
				// Missing result or program objects leave every field unchanged, yet success is
				// still reported below.
				JSONObject detailsResult = jsonObject.optJSONObject("ProgramDetailsResult");
				if (detailsResult != null) {
					JSONObject programObj = detailsResult.optJSONObject("Program");
					if (programObj != null) {
						mDescription = programObj.optString("CopyText");
						JSONArray imagesArray = programObj.optJSONArray("ProgramImages");
						if (imagesArray != null) {
							// Only the first image in the list is used.
							JSONObject imageObj = imagesArray.optJSONObject(0);
							if (imageObj != null) {
								mProgramImageUrl = imageObj.optString("ImageUrl");
							}
						}
						try {
							JSONArray creditsArray = programObj.optJSONArray("Credits");
							if (creditsArray != null) {
								List<CytetorActor> actors = new ArrayList<CytetorActor>();
								JSONObject creditObj;
								CytetorActor actor;
								int i=0;
								for (i=0; i<creditsArray.length(); i++) {
									creditObj = creditsArray.optJSONObject(i);
									Log.d("credit",""+creditObj.toString());
									// A missing IsOrganization flag defaults to "true", so only
									// entries that explicitly say they are not organizations
									// become actors.
									if (!creditObj.optString("IsOrganization", "true").equalsIgnoreCase("true")) {
										actor = new CytetorActor();
										actor.name = creditObj.optString("CreditName", "");
										actor.role = creditObj.optString("CreditType", "");
										actors.add(actor);
									}
								}
								// When no people are found, any earlier credits are kept rather
								// than cleared.
								if (actors.size() > 0) {
									Log.d("credit","setup credits");
									mCredits = new CytetorActor[actors.size()];
									for (i=0; i<actors.size(); i++) {
										mCredits[i] = actors.get(i);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
				listener.onSuccess(mProgramID);
			}

			@Override
			public void onStringResponse(String responseString, int profileId) throws Exception {
				// Any non-JSON reply is reported as error code 0 with no exception.
				listener.onError(0,null, mProgramID);				
			}

			@Override
			public void onFileResponse(File file, int profileId) throws Exception {
				listener.onError(0,null, mProgramID);				
			}
		});
	}
	
	/**
	 * Updates the data object with details that are available at the Reach Details URL service.
	 * @param context App context.
	 * @param url A URL to make the network request.
	 * @param listener Success listener object.
	 */	
	public void requestReachDetails(final Context context, final String url, final ICytetorResultListener listener) {
		final NetworkHandler networkHandler = new NetworkHandler(context);
		networkHandler.setUrl(url);
		networkHandler.execute(new OnNetworkResponseListener() {

			@Override
			public void onNetworkError(int errorCode, Exception e) {
				listener.onError(errorCode, e, mProgramID);
			}

			@Override
			public void onJSONResponse(JSONObject jsonObject, int profileId) throws Exception {
				// The calendar starts at the current moment and only its year is replaced, so
				// month, day and time come from when the response arrived.
				GregorianCalendar cal = new GregorianCalendar();
				String calString = jsonObject.optString("releaseYear");
				if (calString.equals("")) {
					// An absent or empty releaseYear falls back to a fixed year; a non-numeric
					// value makes parseInt throw.
					calString = "2015";
				}
				cal.set(GregorianCalendar.YEAR, Integer.parseInt(calString));
				mOriginalAirDate = cal.getTimeInMillis();
				
				// Only the first entry of the images array is used for the image URL.
				JSONArray images = jsonObject.optJSONArray("images");
				JSONObject image = images != null ? images.optJSONObject(0) : null;
				if (image != null) {
					mProgramImageUrl = image.optString("url");
				}
				
				listener.onSuccess(mProgramID);
			}

			@Override
			public void onStringResponse(String responseString, int profileId) throws Exception {
				listener.onError(0,null, mProgramID);				
			}

			@Override
			public void onFileResponse(File file, int profileId) throws Exception {
				listener.onError(0,null, mProgramID);				
			}
		});
	}
	
	/**
	 * Set the channel number
	 * @param chan The channel number
	 */
	public void setChannelNumber(int chan) {
		mChannelNumber = chan;
	}
	
	/**
	 * Set the call letters code
	 * @param calls The call letters
	 */
	public void setCallLetters(String calls) {
		mCallLetters = calls;
	}
	
	private String readText(XmlPullParser xpp) throws IOException, XmlPullParserException {
	    String result = "";
	    // Advances exactly one event. If that event is not text, the parser stays on it and an
	    // empty string is returned. If it is text, nextTag moves on to the closing tag.
	    int eventType = xpp.next();  
	    if (eventType == XmlPullParser.TEXT) {  
	        result = xpp.getText();  
	        xpp.nextTag();
	    }
	    return result;
	}
	
	private String readAttribute(XmlPullParser xpp, String att) throws IOException, XmlPullParserException {
		// Looks the attribute up with no namespace; the result is null when it is absent.
		return xpp.getAttributeValue(null, att);
	}
	
	/**
	 * Goes through the JSON object and populates any objects it has from the API response and maps over to member variables.
	 * @param jsonObject JSONObject node to parse.
	 * @param nodeStrings A Hash map that has mappings to node strings in the JSONObject tags.
	 */
	private void parseRoviObject(JSONObject jsonObject, HashMap<String, String> nodeStrings) {
		mTitle = jsonObject.optString(nodeStrings.get("title_field"), "");
		mEpisodeTitle = jsonObject.optString(nodeStrings.get("episode_title_field"), "");
		mDuration = jsonObject.optInt(nodeStrings.get("duration_field"), -1);
		mTVRating = jsonObject.optString(nodeStrings.get("rating_field"), "");
		mCategories = new String[1];
		mCategories[0] = jsonObject.optString(nodeStrings.get("category_field"), "");
		
		mSubcategory = jsonObject.optString(nodeStrings.get("sub_category_field"), "");
		mProgramID = jsonObject.optInt(nodeStrings.get("program_ID_field"), 0);
		// The Rovi recording id is the program id as a string, for example 1234 becomes "1234".
		mRecordingId = mProgramID+"";
		// A missing airing date passes an empty string to setupDate.
		mAiringTime = Utilities.setupDate(jsonObject.optString(nodeStrings.get("airing_date_field"), "")).getTimeInMillis();
	}
	
	/**
	 * Goes through the JSON object and populates any objects it has from the API response and maps over to member variables.
	 * @param jsonObject JSONObject node to parse.
	 * @param nodeStrings A Hash map that has mappings to node strings in the JSONObject tags.
	 */	
	private void parseReach(JSONObject jsonObject, HashMap<String, String> nodeStrings) {
		mAiringTime = Utilities.setupDateWithMillis(jsonObject.optString(nodeStrings.get("airing_date_field"), "")).getTimeInMillis();
		mDuration = jsonObject.optInt(nodeStrings.get("duration_field"), -1);
		
		// Title, category, id and description sit in a nested program object, while airing time
		// and duration are read from the top level.
		JSONObject programObj = jsonObject.optJSONObject(nodeStrings.get("program_field"));
		mTitle = programObj.optString(nodeStrings.get("title_field"), "");
		mCategories = new String[1];
		mCategories[0] = programObj.optString(nodeStrings.get("category_field"), "");
		mProgramID = programObj.optInt(nodeStrings.get("program_ID_field"), 0);
		mDescription = programObj.optString(nodeStrings.get("description_field"), "");
	}
	
	/**
	 * Goes through the Jackson object and populates any objects it has from the API response and maps over to member variables.
	 * @param jp JsonParser token object to parse.
	 * @param nodeStrings A Hash map that has mappings to node strings in the JSONObject tags.
	 */
	private void parseTribuneObjectWithJackson(final JsonParser jp, final HashMap<String, String> nodeStrings) throws Exception {
		String currentField = "";
		String nestedField = "";
		String nestedField2 = "";
		// Each pass starts on a field name, and a matching branch consumes its value. The loop
		// ends at the END_OBJECT that closes this airing, so the caller must position the parser
		// inside it.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			nestedField = "";
			nestedField2 = "";
			currentField = jp.getCurrentName();
			
			if (nodeStrings.get("duration_field").equals(currentField)) {
				jp.nextToken();
				mDuration = Integer.parseInt(jp.getText());
			}
				
			if (nodeStrings.get("program_field").equals(currentField)) {
				// Walks the nested program object up to its own END_OBJECT.
				while (jp.nextToken() != JsonToken.END_OBJECT) {
					nestedField = jp.getCurrentName();
							
					if (nodeStrings.get("episode_field").equals(nestedField)) {
						jp.nextToken();
						mEpisodeNumber = Integer.parseInt(jp.getText());
					}
							
					if (nodeStrings.get("episode_title_field").equals(nestedField)) {
						jp.nextToken();
						mEpisodeTitle = jp.getText();
					}
							
					if (nodeStrings.get("category_field").equals(nestedField)) {
						List<String> categories = new ArrayList<String>();
						// The first nextToken moves onto START_ARRAY, and the loop then reads each
						// element as text.
						jp.nextToken();
						while(jp.nextToken() != JsonToken.END_ARRAY) {
							categories.add(jp.getText());
						}
						// Values collected earlier are appended after the new ones, so category
						// order depends on the order the fields arrive in.
						if (mCategories != null) {
							for (int i=0; i<mCategories.length; i++) {
								categories.add(mCategories[i]);
							}
						}
						mCategories = new String[categories.size()];
						categories.toArray(mCategories);
					}
							
					if (nodeStrings.get("subtype_field").equals(nestedField)) {
						jp.nextToken();
						List<String> categories = new ArrayList<String>();
						if (mCategories != null) {
							for (int i=0; i<mCategories.length; i++) {
								categories.add(mCategories[i]);
							}
						}
						categories.add(jp.getText());
						mCategories = new String[categories.size()];
						categories.toArray(mCategories);
					}
							
					if (nodeStrings.get("entity_type_field").equals(nestedField)) {
						jp.nextToken();
						List<String> categories = new ArrayList<String>();
						if (mCategories != null) {
							for (int i=0; i<mCategories.length; i++) {
								categories.add(mCategories[i]);
							}
						}
						categories.add(jp.getText());
						mCategories = new String[categories.size()];
						categories.toArray(mCategories);
					}
							
					if (nodeStrings.get("description_field").equals(nestedField)) {
						jp.nextToken();
						mDescription = jp.getText();
					}
							
					if (nodeStrings.get("original_air_field").equals(nestedField)) {
						jp.nextToken();
						mOriginalAirDate = Utilities.setupCalendarFromFormat(jp.getText(), "yyyy'-'MM'-'dd").getTimeInMillis();
					}
							
					if (nodeStrings.get("live_preferred_field").equals(nestedField)) {
						// Reads the nested image object field by field; only the URI field is
						// kept.
						while (jp.nextToken() != JsonToken.END_OBJECT) {
							nestedField2 = jp.getCurrentName();							
									
							if (nodeStrings.get("live_preferred_uri_field").equals(nestedField2)) {
								jp.nextToken();
								mProgramImageUrl = jp.getText();						
							}						
									
							// A value that opens an object or array is skipped whole, so the loop
							// stays at this object's depth.
							if ( !nestedField2.equals(nestedField) ) {
								if (jp.getCurrentToken() == JsonToken.START_OBJECT || jp.getCurrentToken() == JsonToken.START_ARRAY) {
									jp.skipChildren();
								}
							}
						}
					}
							
					if (nodeStrings.get("season_field").equals(nestedField)) {
						jp.nextToken();
						mSeasonNumber = Integer.parseInt(jp.getText());
					}
							
					if (nodeStrings.get("title_field").equals(nestedField)) {
						jp.nextToken();
						mTitle = jp.getText();
					}
							
					if (nodeStrings.get("tms_id_field").equals(nestedField)) {
						jp.nextToken();
						mRecordingId = jp.getText();
					}
							
					// Unhandled object or array values are skipped whole, so their inner
					// END_OBJECT is not mistaken for the end of the program.
					if ( !nestedField.equals(currentField) ) {
						if (jp.getCurrentToken() == JsonToken.START_OBJECT || jp.getCurrentToken() == JsonToken.START_ARRAY) {
							jp.skipChildren();
						}
					}
				}
			}
			
			if (nodeStrings.get("rating_list_field").equals(currentField)) {
				jp.nextToken();
				// Walks every token of the rating array; whenever several code fields are present,
				// the last one wins.
				while(jp.nextToken() != JsonToken.END_ARRAY) {
					nestedField2 = jp.getCurrentName();
					if (nodeStrings.get("rating_list_code_field").equals(nestedField2)) {
						jp.nextToken();
						mTVRating = jp.getText();
					}
				}
			}
					
			if (nodeStrings.get("airing_date_field").equals(currentField)) {
				jp.nextToken();
				mAiringTime = Utilities.setupTribuneDate(jp.getText()).getTimeInMillis();
			}
		}
	}
	
	private void parseTribune(JSONObject jsonObject, HashMap<String, String> nodeStrings) {		
		JSONObject programObj = null;
		try {
			// Without the program object, nothing is parsed and every field keeps its default.
			programObj = jsonObject.getJSONObject(nodeStrings.get("program_field"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return; 
		}
		mTitle = programObj.optString(nodeStrings.get("title_field"), "");
		mEpisodeTitle = programObj.optString(nodeStrings.get("episode_title_field"), "");
		mSeasonNumber = programObj.optInt(nodeStrings.get("season_field"), -1);
		mEpisodeNumber = programObj.optInt(nodeStrings.get("episode_field"), -1);
		mOriginalAirDate = Utilities.setupCalendarFromFormat(programObj.optString(nodeStrings.get("original_air_field"), ""), "yyyy'-'MM'-'dd").getTimeInMillis();						
		
		mDuration = jsonObject.optInt(nodeStrings.get("duration_field"), -1);
		mDescription = programObj.optString(nodeStrings.get("description_field"), "");
		
		// Parse rating
		JSONArray ratingList = jsonObject.optJSONArray(nodeStrings.get("rating_list_field"));
		try {
			// A missing or empty rating list gives an empty rating, and only the first rating
			// object is read.
			if (ratingList == null || ratingList.length() == 0) {
				mTVRating = "";
			} else {				
				JSONObject ratingObject = ratingList.getJSONObject(0);
				mTVRating = ratingObject.optString(nodeStrings.get("rating_list_code_field"), "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Parse categories
		JSONArray categories = programObj.optJSONArray(nodeStrings.get("category_field"));						
		List<String> catList = new ArrayList<String>();
		if (categories != null) { 
			for (int i=0; i<categories.length(); i++) { 
				try {
					catList.add(categories.getString(i));
				} catch (JSONException e) {						
					e.printStackTrace();
				}
			}
		}
		
		// optString returns an empty string rather than null when the key is absent, so an empty
		// entry can be added here and for the entity type.
		String subcategory = programObj.optString(nodeStrings.get("subtype_field"));
		if (subcategory != null) {
			catList.add(subcategory);
		}
		String entityCategory = programObj.optString(nodeStrings.get("entity_type_field"));
		if (entityCategory != null) {
			catList.add(entityCategory);
		}
		
		mCategories = new String[catList.size()];
		catList.toArray(mCategories);
		
		// The live preferred image object may be absent; optJSONObject then returns null and the
		// image URL is left unset.
		JSONObject preferredObj = programObj.optJSONObject(nodeStrings.get("live_preferred_field"));
		if (preferredObj != null) {
			mProgramImageUrl = preferredObj.optString(nodeStrings.get("live_preferred_uri_field"), "");
		}
		mAiringTime = Utilities.setupTribuneDate(jsonObject.optString(nodeStrings.get("airing_date_field"), "")).getTimeInMillis();
	}
	
	@Override
	public String getTitle() {
		return mTitle;
	}
	
	@Override
	public String getParentTitle() {
		return mTitle;
	}
	
	@Override
	public String getDescription() {
		return mDescription;
	}
	
	/**
	 * Set the description
	 * @param desc The description.
	 */
	public void setDescription(String desc) {
		mDescription = desc;
	}

	@Override
	public String getRating() {
		return mTVRating;
	}

	@Override
	public void setDownloadLocalDirectory(String downloadDir) {
	}

	@Override
	public void setDownloadProgress(int progress) {
	}

	@Override
	public int getDownloadProgress() {
		return 0;
	}

	@Override
	public String getDownloadLocalDirectory() {
		return null;
	}

	@Override
	public int getChannelNumber() {
		// An attached parent channel takes precedence over the stored number.
		if (mChannelData != null) {
			return mChannelData.getChannelNumber();
		} else {
			return mChannelNumber;
		}
	}
	
	@Override
	public String getCallLetters() {
		if (mChannelData != null) {
			return mChannelData.getCallLetters();
		} else {
			return mCallLetters;
		}
	}

	@Override
	public GregorianCalendar getExpirationDate() {
		return null;
	}

	@Override
	public GregorianCalendar getStartDate(int unit) {
		// The airing time is held as epoch millis and is exposed in GMT.
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		cal.setTimeInMillis(mAiringTime);
		return cal;
	}

	@Override
	public float getDuration() {
		// Minutes to milliseconds in int arithmetic before widening to float, for example 30 gives
		// 1,800,000.
		return mDuration*60000;
	}

	@Override
	public int getDurationMinutes() {
		return mDuration;
	}
	
	@Override
	public GregorianCalendar getReleaseDate() {
		return null;
	}

	@Override
	public CytetorActor[] getCast() {
		return mCredits;
	}

	@Override
	public CytetorActor[] getCrew() {
		return null;
	}
	
	private CytetorActor[] mCredits;

	@Override
	public String getWideScreenImageUrl() {
		return mProgramImageUrl;
	}

	@Override
	public String getLandscapeImageUrl() {
		return mProgramImageUrl;
	}
	
	@Override
	public String getPortraitImageUrl() {
		return mProgramImageUrl;
	}
	
	@Override
	public String getLandscapeThumbUrl() {
		return mProgramImageUrl;
	}
	
	@Override
	public String getPortraitThumbUrl() {
		return mProgramImageUrl;
	}

	@Override
	public String getPlaybackId() {
		if (mChannelData != null) {
			return mChannelData.getPlaybackId();
		} else {
			// Without a parent channel, the source id becomes the playback id as a string.
			return ""+mSourceId;
		}
	}
	
	@Override
	public int getBookmark() {
		return 0;
	}

	@Override
	public String getSeriesId() {
		return null;
	}

	@Override
	public String[] getCategory() {
		// A null category list gives an empty array, and the subcategory is then ignored as well.
		if (mCategories==null) { return new String[0]; }
		
		List<String> categories = new LinkedList<String>(Arrays.asList(mCategories));
		
		// The subcategory is appended only when it is non-empty; only the Rovi JSON path and the
		// setter fill it.
		if (mSubcategory != null) {
			if ( !mSubcategory.equals("") ) {
				categories.add(mSubcategory);
			}
		}		
		
		String[] cats = new String[categories.size()];
		categories.toArray(cats);
		
		return cats;
	}

	@Override
	public String getImageForImageType(int imageType) {
		return mProgramImageUrl;
	}

	@Override
	public boolean getIsLive() {
		// Every airing reports as live and authorized, and never as premium or download-blocked.
		return true;
	}
	
	@Override
	public boolean getIsPremium() {
		return false;
	}

	@Override
	public boolean getIsDownloadBlocked() {
		return false;
	}

	@Override
	public boolean getIsAuthorized() {
		return true;
	}

	@Override
	public boolean getIsAtHomeContent() {
		return false;
	}
	
	// Non API extras
	
	/**
	 * Set the parent channel data.
	 * @param channelData A channel data object that is the parent of this airing.
	 */
	public void setChannelData(CytetorChannelContent channelData) {
		mChannelData = channelData;
	}
	
	/**
	 * Set the title of the airing.
	 * @param title The title.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}
	
	/**
	* Set the duration of the airing in minutes.
	* @param dur The duration.
	*/
	public void setDuration(int dur) {
		mDuration = dur;
	}
	
	/**
	* Set the TV rating of the airing.
	* @param rating The rating string, for example PG13.
	*/
	public void setTVRating(String rating) {
		mTVRating = rating;
	}
	
	/**
	* Set the category of the airing.
	* @param cat The categories.
	*/
	public void setCategory(String[] cat) {
		mCategories = cat;
	}
	
	/**
	* Set the sub category of the airing.
	* @param subcategory The sub category.
	*/
	public void setSubcategory(String subcategory) {
		mSubcategory = subcategory;
	}

	/**
	* Set the airing time of the airing.
	* @param airing The airing time.
	*/
	public void setAiringTime(GregorianCalendar airing) {
		// The argument must be non-null; only its instant is kept.
		mAiringTime = airing.getTimeInMillis();	
	}


	/**
	* Get the program id of the airing.
	*/
	public int getProgramID() {
		return mProgramID;
	}
	
	/**
	* Set the program id of the airing.
	* @param ID The program ID.
	*/
	public void setProgramID(int ID) {
		mProgramID = ID;
	}
	
	/**
	* Get the source id of the airing this can be used by some API functions.
	*/	
	public int getSourceId() {
		return mSourceId;
	}
	
	/**
	* Set the source id of the airing this can be used by some API functions.
	* @param ID An ID associated to this airing.
	*/	
	public void setSourceId(int ID) {
		mSourceId = ID;
	}
	
	/**
	* Get the episode title of the airing.
	*/	
	public String getEpisodeTitle() {
		return mEpisodeTitle;
	}

	/**
	* Set the episode title of the airing.
	* @param title The episode title.
	*/
	public void setEpisodeTitle(String title) {
		mEpisodeTitle = title;
	}
	
	/**
	* Set the url to the image for the airing.
	* @param url The url.
	*/
	public void setProgramImageUrl(String url) {
		mProgramImageUrl = url;
	}
	
	public String getSearchId() {
		return mSearchId;
	}
	
	public void setSearchId(String id) {
		mSearchId = id;
	}
	
	@Override
	public int getEpisodeNumber() {
		return mEpisodeNumber;
	}
	
	@Override
	public int getSeasonNumber() {
		return mSeasonNumber;
	}
	
	public GregorianCalendar getOriginalAirDate() {
		// An unset date (-1) gives one millisecond before the epoch, in GMT.
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		cal.setTimeInMillis(mOriginalAirDate);
		return cal;
	}
	
	@Override
	public String getRecordingId() {
		return mRecordingId;
	}
	
	public void setRecordingId(String recId) {
		mRecordingId = recId;
	}
	
	public int getProgramType() {
		return mProgramType;
	}
	
	@Override
	public ArrayList<CytetorMediaLanguage> getSubtitles() {
		return null;
	}

	@Override
	public ArrayList<CytetorMediaLanguage> getAudioTracks() {
		return null;
	}

}
