package com.cytetor.core.data;

import android.content.Context;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data source for the general case of Cytetor content data, IE: series/VOD
 *
 */
public class CytetorNativeContentDataSource implements ICytetorContentDataSource{

	
	/** Default media OWNER query text (prefix) */
	private String mMediaQueryOwner;
	
	/** Default media SERVER query text (prefix) */
	private String mMediaQueryServer;
		
	/** Default media QUERY query text (prefix) */
	private String mMediaQueryMainQuery;
	
	/** Where to get the thumbnails from website */
	private String mBaseThumbUrl;
	
	/** Pagination query field names */
	private static final String PAGE_QUERY_FIELD="page";
	private static final String PER_PAGE_QUERY_FIELD="per_page";
	
	/** The raw content items as taken from the website */
	private ArrayList<ICytetorContentItem> mContentItems;
	
	/** How long to cache this call (0 = don't cache) */
	private int mExpirationSeconds;
	
	/** id for this content */
	private int mContentId;
	
    /** The field sort order */
	private int mSortType;
	
	/** Sort types */
	public static final int SORT_TYPE_UNMODIFIED		= -1;
	public static final int SORT_TYPE_ALPHABETICAL 		= 0;
	public static final int SORT_TYPE_RELEASE_DATE		= 1;
	public static final int SORT_TYPE_EXPIRATION_DATE	= 2;
	public static final int SORT_TYPE_EPISODE			= 3;
	
    /** Whether to hide unauthorized content */
	private boolean mHideUnauthorized;
	
	/** Map the names of cytetor metadata to YOUR metadata on your backend <br/>
	 *  My Metadata name -> Cytetor Metadata name
	 * */
    Hashtable<String,String> mMetaDataMapping; 

    /** Used for pagination query */
	private NetworkHandler mPaginationHandler;
	private String mPaginationURL;
	private int mPaginationPage;
	private int mPaginationType;
	private int mPaginationSize;

	/** The number of items on the backend servers (not necessarily what has been queried by the client */
	private int mTotalCount;
	
    /** Creates a new generic CytetorNativeContentDataSource object */
	public CytetorNativeContentDataSource()
	{
		mSortType = SORT_TYPE_UNMODIFIED;
		mHideUnauthorized = false;
		mMetaDataMapping = new Hashtable<String,String>();
		
		mPaginationPage = 0;
		// 1 is the default pagination type. Only types 2 and 3 make further page requests.
		mPaginationType	= 1;
		mPaginationSize = 0;  // Set to zero to get all
		
		setupDefaultMetaDataMapping();
	}

	/**
	 * Sets up default metadata mapping
	 */
	public void setupDefaultMetaDataMapping()
	{

		// Clearing first drops any custom mappings added earlier through putMetaDataMapping.
		mMetaDataMapping.clear();
		mMetaDataMapping.put( "title_field", 					"name" ); // this is NOT a GM field
	    mMetaDataMapping.put( "premium_field", 				"m64" );
	    mMetaDataMapping.put( "live_field", 				"live" ); // this is NOT a GM field
	    mMetaDataMapping.put( "carousel_field", 			"m5" );
	    mMetaDataMapping.put( "description_field", 			"m13" );
	    mMetaDataMapping.put( "rating_field", 					"m8" );
	    mMetaDataMapping.put( "user_rating_field", 			"n/a"); 
	    mMetaDataMapping.put( "channel_field", 				"m11" ); 
	    mMetaDataMapping.put( "expiration_field", 				"expire_date" );  // this is NOT a GM field
	    mMetaDataMapping.put( "duration_field", 				"duration" ); // this is NOT a GM field
	    mMetaDataMapping.put( "cast_field", 					"m14" ); 
	    mMetaDataMapping.put( "crew_field", 					"m15" ); 
	    mMetaDataMapping.put( "image_portrait_thumb_field", 	"m23" );
	    mMetaDataMapping.put( "image_landscape_thumb_field", 	"m24" );
	    mMetaDataMapping.put( "image_portrait_field", 			"m25" );
	    mMetaDataMapping.put( "image_landscape_field", 		"m26" );
	    mMetaDataMapping.put( "image_widescreen_field", 				"m27" );
	    mMetaDataMapping.put( "uid_field", 					"uid" ); 
	    mMetaDataMapping.put( "id_field", 			"id" ); 
	    mMetaDataMapping.put( "can_play_field", 				"m4" ); 
	    // This value holds a query condition rather than a plain field name.
	    mMetaDataMapping.put( "carousel_featured_movies", 	"m5=1" );
	    mMetaDataMapping.put( "live_splash", 			"m22" );	     
	    mMetaDataMapping.put( "disable_fast_forward_field",	"m29" );
	    mMetaDataMapping.put( "series_id", 				"m33" );
	    mMetaDataMapping.put( "lock_to_in_home", 		"m32" );
	    mMetaDataMapping.put( "authorized_field", 				"authorized" ); // this is NOT a GM field	    
	    mMetaDataMapping.put( "original_field", 			"m6" );
	    mMetaDataMapping.put( "featured_order_field", 					"m7" );
	    mMetaDataMapping.put( "category_field", 			"m10" ); 
	    mMetaDataMapping.put( "bookmark_field", 				"bookmark" );
	    mMetaDataMapping.put( "rights_field", 				"rights" );		
	    mMetaDataMapping.put( "download_blocked_field", 		"download_blocked" );

	    mMetaDataMapping.put( "release_date_field", 			"m19" );
	    mMetaDataMapping.put( "episode_field", 				"m21" );
	    mMetaDataMapping.put( "season_field", 					"m20" );
	    mMetaDataMapping.put( "channel_number_field", 			"m51" );
	    mMetaDataMapping.put( "nested_category_field", 		"m59" );
	    mMetaDataMapping.put( "nested_category_url_field", 	"m60" );
	    mMetaDataMapping.put( "airing_date_field", 			"m28" );
	    mMetaDataMapping.put( "subtitles_field", 				"subtitles" );
	    mMetaDataMapping.put( "audio_tracks_field", 			"audio_tracks" );

	}
	
	/**
	 * Create a custom metadata mapping <br/>
	 * If the key already exists on the mapping, it will overwrite this value  <br/>
	 * A null key is ignored.
	 * <br/>
	 * @param key Used to identify the value in the metadata mapping hashtable
	 * @param value The name of the field value from  the backend metadata source
	 */
	public void putMetaDataMapping( String key, String value )
	{
		// A null value is still passed to put, and Hashtable rejects it.
		if ( key == null ) return;
		
		mMetaDataMapping.put(key, value);
	}

    /** Sets the base thumb url for this object  */
	public void setBaseThumbUrl(String baseUrl){ mBaseThumbUrl=baseUrl; }
	
	/** Set how long to cache this network data */
	public void setExpirationSeconds(int expirationSeconds){mExpirationSeconds=expirationSeconds;}

    /** Sets the Media query url for this object  */
	public void setMediaQueryServer(String server){ mMediaQueryServer = server; }
	
    /** Sets the Media query owner for this object  */
	public void setMediaQueryOwner(String owner){ mMediaQueryOwner = owner; }	

    /** Sets the Media main query for this object  */
	public void setMediaQueryMainQuery(String mainquery){ mMediaQueryMainQuery = mainquery; }
	
	/**
	 * The annotation sits above the Javadoc, which leaves it valid Java but detaches the comment
	 * from the tool's view.
	 */
	@Override
	/** Returns the number of items total for the backend */
	public int getTotalCount(){ return mTotalCount; }
	
	@Override
	/** Sets pagination parameters for this data source
	 * @param type pagination type
	 * @param count page size (how many items the arraylist of ICytetorContentItem will have)
	 */
	public void setPagination( int type, int count )
	{
		mPaginationType = type;
		mPaginationSize = count;
	}
	
	@Override
	/** Returns pagination parameters for this data source */
	public int getPagination( )
	{
		return mPaginationType;
	}
	
	@Override
	public void queryContent(final Context context, final CytetorContentManager owner, String contentIdQueryText)
	{
		// Clearing the field makes every pending pagination callback bail out at its null checks,
		// so a fresh query wins over pages still in flight.
		mPaginationHandler = null;  // stops any pagination query still in progress
		
		if ( mContentItems != null ) mContentItems.clear();

		// Set up network handler
		final NetworkHandler handler = new NetworkHandler(context);
		
		// Bind a callback
		OnNetworkResponseListener listener = new OnNetworkResponseListener()
		{
			@Override
			public void onStringResponse(String response ,int responseCode)
			{
				// A plain string reply is treated as an error with code 0, since only JSON is
				// parsed.
				CytetorContentManager.getInstance().notifyOnError(0,null,mContentId);
			}

			@Override
			public void onNetworkError(int errorCode,Exception error)
			{
				CytetorContentManager.getInstance().notifyOnError(errorCode,error,mContentId);
			}

			@Override
			public void onJSONResponse(JSONObject response ,int responseCode)
			{
				try
				{
					JSONObject responseObj = response.getJSONObject("response");

					// The backend total is kept apart from the list size, which
					// queryNextContentPage compares against.
					mTotalCount = responseObj.getInt("count");

					JSONArray mediaArray	= responseObj.getJSONArray("medialist");

					for ( int i = 0 ; i < mediaArray.length() ; i ++ )
					{
						JSONObject obj = mediaArray.getJSONObject(i);
						
						// instantiate the default cytetor content item
						CytetorVODContent item = new CytetorVODContent(obj, mMetaDataMapping, mBaseThumbUrl);
						
						if ( mContentItems == null )
						{
							mContentItems = new ArrayList<ICytetorContentItem>();
						}
						
						// Save the item
		                mContentItems.add(item);
					}
					
					// Check if you need to get more pages
					if ( (mPaginationType == 2)
					&&   (mPaginationSize > 0)
					&&   (mediaArray.length() == mPaginationSize) )
					{
						queryPaginationContent(context, owner); // query next pages
					}
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}

				// This runs even when parsing threw, so the owner is told data is ready with
				// whatever items were collected.
				owner.notifyDataReady(getContentId()); // notify delegate of results
			}

			@Override
			public void onFileResponse(File responseFile, int responseCode) throws Exception 
			{
			}
		};

		// Execute the query
		mPaginationURL = mMediaQueryServer + mMediaQueryMainQuery;
		
		// quick check to see if the owner uid was specified
		if ( !mPaginationURL.contains("owner_uid") )
		{
			mPaginationURL = mPaginationURL + "&owner_uid=" + mMediaQueryOwner;
		}

		mPaginationURL = mPaginationURL + contentIdQueryText;

		mPaginationPage = 1; // start at the first page

		// Both blocks run for any size of 0 or more. A size of 0 produces "page=all" with no
		// per_page field.
		if ( mPaginationSize >= 0 )
		{
			// strip out any existing pagination content from the URL
			stripPagination();
		}
		
		if ( mPaginationSize >= 0 )
		{
			// add pagination where applicable
			addPagination();
		}
		
		// Add sort option if applicable
		String paginationMore = "";
		// Sort options are appended after pagination and are never stripped, which is why they are
		// rebuilt on every request. The episode and unmodified types add nothing.
		if (mSortType == SORT_TYPE_ALPHABETICAL)
		{
			paginationMore = paginationMore + "&o=na,19d";
		}
		else if (mSortType == SORT_TYPE_RELEASE_DATE)
		{
			paginationMore = paginationMore + "&o=19d,na";
		}
		else if (mSortType == SORT_TYPE_EXPIRATION_DATE)
		{
			paginationMore = paginationMore + "&o=x,na,19d";			
		}

		// The sort suffix is left out of mPaginationURL so that later page requests can add it
		// again without repeating it.
		handler.setUrl(mPaginationURL + paginationMore);
		handler.setCacheExpirationSeconds(mExpirationSeconds);
		handler.setQueryUrl(mMediaQueryServer);
		handler.execute(listener);// Execute in background
	}
	
	/**
	 * Queries the next page of content
	 * @param context
	 * @param owner
	 */
	public void queryPaginationContent(final Context context, final CytetorContentManager owner)
	{
		owner.notifyUpdateStarted(getContentId());
		
		mPaginationHandler = new NetworkHandler(context);

		// Bind a callback
		OnNetworkResponseListener listener = new OnNetworkResponseListener()
		{
			@Override
			public void onStringResponse(String response ,int responseCode)
			{
				CytetorContentManager.getInstance().notifyOnError(0,null,mContentId);
			}				

			@Override
			public void onNetworkError(int errorCode,Exception error)
			{
				CytetorContentManager.getInstance().notifyOnError(errorCode,error,mContentId);
			}

			@Override
			public void onJSONResponse(JSONObject response ,int responseCode)
			{
				try
				{
					// The handler is checked again inside and after the loop because queryContent
					// can null it while this response is being parsed.
					if ( mPaginationHandler==null ) return;
					
					JSONObject responseObj = response.getJSONObject("response");
					JSONArray mediaArray	= responseObj.getJSONArray("medialist");

					for ( int i = 0 ; i < mediaArray.length() ; i ++ )
					{
						JSONObject obj = mediaArray.getJSONObject(i);
						
						// instantiate the default cytetor content item
						CytetorVODContent item = new CytetorVODContent(obj, mMetaDataMapping, mBaseThumbUrl);
						
						if ( mPaginationHandler==null ) return;
						
						if ( mContentItems == null )
						{
							mContentItems = new ArrayList<ICytetorContentItem>();
						}

						// Save the item
		                mContentItems.add(item);
					}
					
					if ( mPaginationHandler==null ) return;
					
					// Check if you need to get more pages
					if ( (mPaginationType == 2)
					&&   (mPaginationSize > 0)
					&&   (mediaArray.length() == mPaginationSize) )
					{
						queryPaginationContent(context, owner); // query next pages
					}

				}catch(Exception e)
				{
					e.printStackTrace();
				}

				// Each page notifies on its own, so the owner gets one notifyDataReady per page
				// received.
				owner.notifyDataReady(getContentId()); // notify delegate of results
			}

			@Override
			public void onFileResponse(File responseFile, int responseCode) throws Exception 
			{
			}
		};
		
		// The page number goes up before the URL is rebuilt, so the first call after queryContent
		// asks for page 2.
		mPaginationPage++;  // retrieve the next page
		
		// Strip the old page in and increment if needed
		stripPagination();
		
		// add pagination where applicable
		addPagination();
		
		// Add sort option if applicable
		String paginationMore = "";
		if (mSortType == SORT_TYPE_ALPHABETICAL)
		{
			paginationMore = paginationMore + "&o=na,19d";
		}
		else if (mSortType == SORT_TYPE_RELEASE_DATE)
		{
			paginationMore = paginationMore + "&o=19d,na";
		}
		else if (mSortType == SORT_TYPE_EXPIRATION_DATE)
		{
			paginationMore = paginationMore + "&o=x,na,19d";			
		}

		if ( mPaginationHandler!=null ) mPaginationHandler.doGet(mPaginationURL + paginationMore, mExpirationSeconds, listener, mMediaQueryServer);// Execute in background
	}

	@Override
	public void queryNextContentPage(Context context, CytetorContentManager owner)
	{
		// Query the next page as long as we have pagination type set to get as needed
		if ( mPaginationType == 3 )
		{
			if ( mContentItems != null && mContentItems.size() < mTotalCount )
			{
				queryPaginationContent(context, owner);
			}
		}
	}
	
	/**
	 * Strips the "page" and "per_page" fields from the query url
	 */
	private void stripPagination()
	{
		// strip out the page field
		int index = mPaginationURL.indexOf(PAGE_QUERY_FIELD);
		while ( index > 0 && mPaginationURL.charAt(index-1) == '_' )
		{
			index = mPaginationURL.indexOf(PAGE_QUERY_FIELD, index + 1);
		}
		// Only the first occurrence of each field is removed, so calling this before every
		// addPagination keeps the URL from collecting repeated page fields.
		if ( index > -1 )
		{
			int end = mPaginationURL.indexOf("&", index);
			if ( end > -1 )
			{
				// "page" field is in the middle of the string
				mPaginationURL = mPaginationURL.substring(0,index-1) + mPaginationURL.substring(end); 
			}else
			{
				// "page" field is at the end of the string
				mPaginationURL = mPaginationURL.substring(0,index-1);
			}
		}
		
		// strip out the per_page field
		index = mPaginationURL.indexOf(PER_PAGE_QUERY_FIELD);
		if ( index > -1 )
		{
			int end = mPaginationURL.indexOf("&", index);
			if ( end > -1 )
			{
				// "per_page" field is in the middle of the string
				mPaginationURL = mPaginationURL.substring(0,index-1) + mPaginationURL.substring(end); 
			}else
			{
				// "per_page" field is at the end of the string
				mPaginationURL = mPaginationURL.substring(0,index-1);
			}
		}	
	}
	
	/**
	 * Adds the pagination fields 
	 */
	private void addPagination()
	{
		// Zero means everything in a single response, so no page number is sent.
		if ( mPaginationSize == 0 )
		{
			mPaginationURL = mPaginationURL + "&" + PAGE_QUERY_FIELD + "=all";
		}else
		{
			mPaginationURL = mPaginationURL + "&" + PER_PAGE_QUERY_FIELD + "=" + mPaginationSize;
			mPaginationURL = mPaginationURL + "&" + PAGE_QUERY_FIELD + "=" + mPaginationPage;
		}
	}
	
	@Override
	public ArrayList<ICytetorContentItem> getContentList()
	{
		if ( mContentItems == null ) return null;
		
		// Returns a shallow copy, so hiding items here leaves the stored list whole.
		ArrayList<ICytetorContentItem> items =  (ArrayList<ICytetorContentItem>) mContentItems.clone();  
		
		// Hide unauthorized now
		if ( mHideUnauthorized )
		{
			// Walks backwards so removals do not shift the indexes that are still to be visited.
			for ( int i = items.size() - 1 ; i >= 0 ; i-- )
			{
				ICytetorContentItem item = items.get(i);
				
				if ( !item.getIsAuthorized() )
				{
					items.remove(i);
				}
			}
		}
		
		return items;
		
	}

	@Override
	public void setContentId(int contentId)
	{
		mContentId = contentId;
	}
	
	@Override
	public int getContentId()
	{
		return mContentId;
	}

	public void setSortType(int type)
	{
		mSortType = type;
		
		// Client side sort for episode type
		if ( mContentItems != null )
		{
			// Episode order is applied on the client only, and only to items already loaded. Pages
			// that arrive later are appended unsorted.
			if ( mSortType == SORT_TYPE_EPISODE )
			{
				// Sort the list
				sortByEpisode();
				
				// Notify the delegate that we are good to load the view
				CytetorContentManager.getInstance().notifyDataReady(CytetorNativeContentDataSource.this.getContentId()); // notify delegate of results
			}
		}
		
	}
	
	private void sortByEpisode()
	{
		Collections.sort( mContentItems, new Comparator<ICytetorContentItem>()
		{
			
			@Override
			public int compare(ICytetorContentItem object1, ICytetorContentItem object2)
			{
				// Orders by season and then by episode, both ascending. Items with equal numbers
				// compare as 0 and keep their order under the stable sort.
				if ( object1.getSeasonNumber() < object2.getSeasonNumber() )
				{
					return -1;
				}
				else if ( object1.getSeasonNumber() > object2.getSeasonNumber() )
				{
					return 1;
				}else
				{
					// Same season number, now check episode
					if ( object1.getEpisodeNumber() < object2.getEpisodeNumber() )
					{
						return -1;
					}else if ( object1.getEpisodeNumber() > object2.getEpisodeNumber() )
					{
						return 1;
					}else
					{
						return 0;
					}
				}
			}
		});
	}

	@Override
	public void setHideUnauthorizedContent(boolean shouldHide)
	{
		mHideUnauthorized = shouldHide;
	}

	@Override
	public GregorianCalendar getStartTime( ) { return null; }
	
}
