/*
 * Builds query strings from ordered name-value maps and SHA-256 signatures for authenticated
 * calls. The signature joins the request's parameters or URL text, the current activation's access
 * token and the environment's consumer secret with |. Query building keeps map insertion order and
 * URL-encodes, while signing sorts the pairs and leaves them unencoded.
 */
package com.pelvatix.httpurclconnection;

import android.net.Uri;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class FiOSURLComposer {

    public static String generateQueryString(String urlOrTemplate, LinkedHashMap<String, Object> nameValuePairCollection) {
        String finalUrl = urlOrTemplate;

        if (null != nameValuePairCollection) {
            // append ending tokens if not already
            if (!urlOrTemplate.endsWith("?")) {
                finalUrl = finalUrl + "?";
            }

            // append the query params
            String queryParams = FiOSURLComposer.generateNameValuePairString(nameValuePairCollection);
            finalUrl = finalUrl + queryParams;
        }

        return finalUrl;
    }

    public static String generateNameValuePairString(LinkedHashMap<String, Object> nameValuePairs) {
        Set<String> keys = nameValuePairs.keySet();
        StringBuilder nameValuePairString = new StringBuilder();
        
        // loop to build string
        boolean first = true;
        for (String key : keys) {
        	if (!first) {
        		nameValuePairString.append("&");
        	}
        	
            try {
            	// Keys and values are form-encoded, so spaces become +; a null value is written as
            	// the text null.
            	nameValuePairString.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(nameValuePairs.get(key)), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            	MsvLog.d("FiosTV", e.getMessage());
			}
        	
            first = false;
        }

        return nameValuePairString.toString();
    }
    
    public static String generateNameValuePairStringUsingUriBuilder(LinkedHashMap<String, Object> nameValuePairs) {
        Set<String> keys = nameValuePairs.keySet();
        
        // loop to build string
        Uri.Builder builder = new Uri.Builder();
        for (String key : keys) {
        	// Uri.Builder percent-encodes instead, so a space becomes %20 rather than +.
        	builder.appendQueryParameter(key, String.valueOf(nameValuePairs.get(key)));
        }
        
        return builder.build().getEncodedQuery();
    }

    public static String getSignatureForAuthenticatedCall(LinkedHashMap<String, Object> nameValuePairs) {
	     FiOSEnvironment fiosEnvironment = FiosTVApplication.getAppInstance().getFiosEnvironment();
	     
	     String SSOToken = null;
	     if (null != Session.getActivation()) {
	             SSOToken = Session.getActivation().getAccessToken();
	     }
	     // With no activation the token part is the text null; e.g. {b=2, A=1}, token t and secret
	     // s sign A=1&b=2|t|s.
	     String strToSign = generateUnencodedNameValuePairString(nameValuePairs) + "|" + SSOToken + "|" + fiosEnvironment.getHydraDeviceConsumerSecret();
	     return CommonUtils.getSHA256String(strToSign);
    }
    
    public static String generateUnencodedNameValuePairString(LinkedHashMap<String, Object> nameValuePairs) {
        Set<String> keys = nameValuePairs.keySet();

        List<String> values = new ArrayList<String>();
        for (String key : keys) {
        	values.add(String.format("%s=%s", key, String.valueOf(nameValuePairs.get(key))));
        }

        // Sorting is case-insensitive over whole key=value strings, so A=1 precedes b=2 whatever
        // the insertion order.
        Collections.sort(values, new Comparator<String>() {
			public int compare(String str1, String str2) {
				return str1.compareToIgnoreCase(str2);
			}
		});

        return TextUtils.join("&", values);
    }
    
    public static String getSignatureForAuthenticatedCall(final String urlOrTemplate) {
    	FiOSEnvironment fiOSEnvironment = FiosTVApplication.getAppInstance().getFiosEnvironment();
    	
    	String SSOToken = (Session.getActivation() != null) ? Session.getActivation().getAccessToken() : null;
    	
    	// The URL or template is signed as given, with no sorting or encoding.
    	final String strToSign = urlOrTemplate + "|"+ SSOToken + "|" + fiOSEnvironment.getHydraDeviceConsumerSecret();
    	
    	return CommonUtils.getSHA256String(strToSign);
    }
}
