/*
 * Opens screens from URLs. The two internal methods parse an intent URI, start it in a new task
 * and only log failures, while displayExternal opens a link with a view intent only when some app
 * can handle it.
 */
package com.jalrotor.tve.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.apache.commons.lang3.StringUtils;

public class Notificationhelper
{
	public static final String TAG = Notificationhelper.class.getName();

	public static void displayInternal(Activity context, String url)
	{
		try
		{
			// The string is parsed with intent-scheme syntax, so it can name a component, an
			// action and extras rather than only a plain address.
			Intent i = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		catch (Exception e)
		{
			MsvLog.e(TAG, e);
		}
	}

	public static void displayInternal(Activity context, String url, String argUri, String argTitle)
	{
		try
		{
			Intent i = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The link goes in as the "url" extra, while "title" is added only when non-empty, so
			// a null or empty title leaves that extra absent.
			i.putExtra("url", argUri);

			if(!StringUtils.isEmpty(argTitle))
				i.putExtra("title", argTitle);

			context.startActivity(i);
		}
		catch (Exception e)
		{
			MsvLog.e(TAG, e);
		}
	}

	public static void displayExternal(Activity activity, String externalURL, String title)
	{
		Intent externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalURL));

		if(!StringUtils.isEmpty(title))
			externalIntent.putExtra("title", title);

		// With no matching app the method does nothing instead of letting startActivity throw
		// ActivityNotFoundException.
		if (externalIntent.resolveActivity(activity.getPackageManager()) != null)
			activity.startActivity(externalIntent);
	}
}
