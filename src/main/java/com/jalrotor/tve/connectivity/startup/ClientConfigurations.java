/*
 * Holds two server configurations, startup and backend. Each is fetched over HTTP from a URL in
 * the app environment, parsed by Gson with PropertyValueDeserializer handling each Property, and
 * then resolved with resolveAll. getInstance lazily creates one shared instance, and reset, as a
 * SessionComponent, clears both. On any failure a load method logs the error and returns whatever
 * it held before, which is null after reset.
 */
package com.jalrotor.tve.connectivity.startup;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.SessionComponent;
import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * Load and provide access to client configurations.
 */
public class ClientConfigurations extends BaseRequester implements SessionComponent {
	public static final String TAG = "com.jalrotor.tve.connectivity.startup.ClientConfigurations";


	private static ClientConfigurations instance;

	public static ClientConfigurations getInstance() {
		if (instance == null) instance = new ClientConfigurations();
		return instance;
	}

	private ServerConfiguration startUp;

	public ServerConfiguration getStartUp() {
		return startUp;
	}

	private ServerConfiguration backEnd;

	public ServerConfiguration getBackEnd() {
		return backEnd;
	}

	
	/**
	 * Download the startup configuration.
	 * @return the loaded configuration, or the previous one if loading failed
	 */
	public ServerConfiguration loadStartupConfig() {
		try {
			FiosTVApplication context = FiosTVApplication.getInstance();
			FiOSEnvironment fiosEnvironment = context.getFiosEnvironment();
			HttpUrl startupUrl = HttpUrl.parse(fiosEnvironment.getStartupConfigUrl());
			Response response = getWithResponse(startupUrl);
			// The raw bytes are read so the text can be decoded with the charset named in the
			// Content-Type header.
			byte[] body = response.body().bytes();
			String contentType = response.headers().get("Content-Type");
			String charset = parseCharset(contentType);
			String responseStr = new String(body, charset);
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(ServerConfiguration.Property.class, new PropertyValueDeserializer());
			// The field is assigned before resolveAll, so a failure inside resolveAll leaves the
			// new, partly resolved configuration in place, not the previous one.
			startUp = gsonBuilder.create().fromJson(responseStr, ServerConfiguration.class);
			startUp.resolveAll();
		} catch (Exception e) {
			MsvLog.e(TAG, e);
		}
		return startUp;
	}

	public ServerConfiguration loadBackendConfig() {
		try {
			FiosTVApplication context = FiosTVApplication.getInstance();
			FiOSEnvironment fiosEnvironment = context.getFiosEnvironment();
			HttpUrl endpoint = HttpUrl.parse(fiosEnvironment.getBackendConfigUrl());
			// Unlike the startup load, this uses the plain get helper and leaves text decoding to
			// it.
			String responseStr = get(endpoint);
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(ServerConfiguration.Property.class, new PropertyValueDeserializer());
			backEnd = gsonBuilder.create().fromJson(responseStr, ServerConfiguration.class);
			backEnd.resolveAll();
		} catch (Exception e) {
			MsvLog.e(TAG, "getBackendCOnfig", e);
		}
		return backEnd;
	}


	@Override
	public void reset() {
		backEnd = null;
		startUp = null;
	}

	/**
	 * True only when a configuration exists and has at least one property; an empty property list
	 * counts as not loaded. The backend check below follows the same rule.
	 */
	public boolean isStartUpPropertiesLoaded() {
		if (startUp == null || startUp.getAllProperties() == null || startUp.getAllProperties().isEmpty())
			return false;
		else
			return true;
	}
	
	public boolean isBackendPropertiesLoaded()
	{
		if (backEnd == null || backEnd.getAllProperties() == null || backEnd.getAllProperties().isEmpty())
			return false;
		else
			return true;
	}

}
