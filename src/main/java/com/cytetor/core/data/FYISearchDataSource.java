/*
 * Fetches search results for a content id over the network and holds them as a list of FYIProgram
 * items for the content manager. queryContent joins the media query server prefix with a caller
 * path, has NetworkHandler cache the response for mExpirationSeconds, and on a string response
 * parses it with Jackson and signals notifyDataReady. getContentList and getTotalCount read the
 * last parsed list, so they see data only after that signal. The pagination methods do nothing or
 * return 0 or null.
 */
package com.cytetor.core.data;

import android.content.Context;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONObject;

@Deprecated
public class FYISearchDataSource implements ICytetorEPGContentDataSource
{
	/**
	 * -1 until set by the constructor or setContentId; it is passed back in every ready and error
	 * callback.
	 */
	int mContentId = -1;
	private FYISearchResponse mContentItems;
	private String mMediaQueryServer = "";
	/**
	 * Cache lifetime handed to NetworkHandler on each query; 1800 seconds is 30 minutes.
	 */
	private int mExpirationSeconds = 1800;
	
	private boolean mHideUnauthorized = false;
	
	public FYISearchDataSource ()
	{
	}
	
	public FYISearchDataSource ( int aContentId )
	{
		mContentId = aContentId;
	}
	
	public void setImageBaseUrl ( String aImageBaseUrl )
	{
		// Writes the static field shared by every airing and program, so image URLs change
		// process-wide, including for items already loaded.
		FYIAiringContent.sImageBaseUrl = aImageBaseUrl;
	}
	
	public void setExpirationSeconds ( int aExpirationSeconds )
	{
		mExpirationSeconds = aExpirationSeconds;
	}
	
	public void setMediaQueryServer ( String aServerUrl )
	{
		mMediaQueryServer = aServerUrl;
	}

	@Override
	public void setHideUnauthorizedContent ( boolean aHide )
	{
		mHideUnauthorized = aHide;
	}

	@Override
	public void queryContent ( Context aContext,
	                           final CytetorContentManager aManagerForCallback,
	                           String aUrl)
	{
		final NetworkHandler handler = new NetworkHandler ( aContext );
		
		OnNetworkResponseListener o = new OnNetworkResponseListener ()
		{
			@Override
			public void onStringResponse ( String response, int statusCode ) throws Exception
			{
				try
				{
					ObjectMapper mapper = new ObjectMapper ();
					// Unknown JSON keys are ignored, so fields this model lacks do not fail the
					// parse; the top-level JSON must be an array of program objects.
					mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

					mContentItems = mapper.readValue ( response, FYISearchResponse.class );
					// Called only after a successful parse; a parse failure is reported through
					// the error callback instead.
					aManagerForCallback.notifyDataReady ( getContentId () );
				}
				catch ( Exception e )
				{
					e.printStackTrace ();
					aManagerForCallback.notifyOnError ( statusCode, e, getContentId () );
				}
			}

			@Override
			public void onNetworkError ( int aStatusCode, Exception aError )
			{
				// Transport errors go to the manager singleton rather than to aManagerForCallback,
				// with the same content id.
				CytetorContentManager.getInstance ().notifyOnError ( aStatusCode, aError, mContentId );
			}

			@Override
			public void onFileResponse ( File file, int statusCode ) throws Exception
			{
			}
				
			@Override
			public void onJSONResponse ( JSONObject json, int statusCode )
			{
			}
		};

		handler.setUrl ( mMediaQueryServer + aUrl );
		handler.setCacheExpirationSeconds ( mExpirationSeconds );
		handler.execute ( o );
	}

	@Override
	public void setContentId ( int aContentId )
	{
		mContentId = aContentId;
	}

	@Override
	public int getContentId ()
	{
		return mContentId;
	}

	@Deprecated
	public static class FYISearchResponse extends ArrayList<FYIAiringContent.FYIProgram>
	{
		private static final long serialVersionUID = 5778620195518829124L;
	}

	@Override
	public int getTotalCount ()
	{
		// Throws NullPointerException before the first successful parse, while getContentList
		// returns null in that state.
		return mContentItems.size ();
	}

	@Override
	public ArrayList<ICytetorContentItem> getContentList ()
	{
		if ( mContentItems == null )
		{
			return  null;
		}
		
		// A shallow copy, so the filtering below never shrinks the stored result, and the elements
		// are the same FYIProgram objects. Walking backwards keeps the indexes of items not yet
		// visited stable as others are removed.
		ArrayList<ICytetorContentItem> items = ( ArrayList<ICytetorContentItem> )mContentItems.clone ();
		if ( mHideUnauthorized )
		{
			for ( int i = items.size () - 1; i >= 0; i-- )
			{
				if ( !items.get ( i ).getIsAuthorized () )
				{
					items.remove ( i );
				}
			}
		}
		
		return items;
	}

	@Override
	public int getPagination ()
	{
		return 0;
	}

	@Override
	public void queryNextContentPage ( Context aContext, CytetorContentManager aManagerForCallback )
	{
	}

	@Override
	public void setPagination ( int aPageNumber, int aPageSize )
	{
	}

	@Override
	public GregorianCalendar getStartTime ()
	{
		return null;
	}
}
