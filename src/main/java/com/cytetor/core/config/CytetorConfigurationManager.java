/*
 * Loads the active client configuration and the localized string tables, and answers settings
 * lookups from them through a single shared instance. initializeConfigurations first asks
 * NetworkHandler whether the remote config is newer than the caller's stored last-modified value.
 * It then takes either the downloaded JSON or the caller-supplied fallback JSON, picks one entry
 * from its "configs" array, and may download every language's SDK and app string tables into
 * private files. Results reach the caller through ICytetorConfigurationListener.notifyCompletion.
 * Most later getters read through mConfiguration, so they need a configuration to have been parsed
 * first.
 */
package com.cytetor.core.config;

import android.content.Context;

import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CytetorConfigurationManager {

	/**
	 * Created lazily by getInstance on the first call and kept for the life of the process.
	 */
	private static CytetorConfigurationManager sInstance;
	
	/**
	 * Set by parseConfiguration and never cleared by it, so a value chosen by an earlier parse
	 * survives a later parse that matches nothing.
	 */
	private CytetorConfiguration mConfiguration = null;
	/**
	 * Replaced on each initializeConfigurations call; the callbacks read this field and not a
	 * captured copy, so they notify whichever listener was stored last.
	 */
	private ICytetorConfigurationListener mListener = null;
    /**
     * Shared by all language download callbacks; each success and each failure adds one, and
     * downloadLanguageFiles waits on the total.
     */
    private final AtomicInteger mLanguageDownloadCount = new AtomicInteger();
	/**
	 * Client version string such as "3.2.1"; isSupportedVersion compares its part before the last
	 * dot against the config's supported versions.
	 */
	private String mCurrentVersion;
	
	/**
	 * String tables for mCurrentLanguageName, read from the "sdk_" and "app_" files; either is
	 * null when its file could not be read or parsed.
	 */
	private JSONObject mCurrentSDKLanguageJSON = null;
	private JSONObject mCurrentAppLanguageJSON = null;
	/**
	 * Locale language code whose tables are cached; null until the first getString call.
	 */
	private String mCurrentLanguageName = null;
			
	private CytetorConfigurationManager() {}
	
	/**
	 * Lazy creation with a plain null check; every caller shares this instance and its cached
	 * configuration.
	 */
	public static CytetorConfigurationManager getInstance() {
		if (sInstance == null) {
			sInstance = new CytetorConfigurationManager();
		}
		return sInstance;
	}
	
    /**
     * True once a configuration entry has been chosen and a current version has been stored.
     */
    public boolean isInitialized() {
        return (mConfiguration != null && mCurrentVersion != null);
    }
	
	/**
	 * The listener and current version are stored before the network check starts, because the
	 * callbacks use both. The fallback JSON must hold a "configs" array, since every failure path
	 * parses it.
	 */
	public void initializeConfigurations(final Context context, final String url, final String previousLastModified, final String fallbackConfigJson, String currentVersion, ICytetorConfigurationListener listener) {
        mListener = listener;
        mCurrentVersion = currentVersion;		
		
        // The string response is treated as the server's last-modified value and compared with
        // previousLastModified.
        NetworkHandler.checkURLForUpdate(url, new OnNetworkResponseListener() {
            @Override
            public void onStringResponse(String response, int responseCode) throws Exception {
                // Despite the name, true means the local fallback is used. That happens when the
                // check returned nothing, or when the remote date is not newer than the stored
                // one, or either date fails to parse.
                boolean needToDownload = (response == null || !isModified(response, previousLastModified));
                if (needToDownload) {
                    // Without version matching the last entry in the fallback's "configs" array is
                    // taken, so this path always yields a configuration when the array is
                    // non-empty.
                    parseConfiguration(new JSONObject(fallbackConfigJson), false);
                    downloadLanguageFiles(context);
                    mListener.notifyCompletion(ICytetorConfigurationListener.RESULT_NO_UPDATE, null, null);
                } else {
                    // Reached only when the remote config is newer, so the full JSON document is
                    // fetched from the same URL.
                    NetworkHandler networkHandler = new NetworkHandler(context);
                    networkHandler.setUrl(url);
                    OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                        @Override
                        public void onJSONResponse(JSONObject jsonResponse, int responseCode) throws Exception {
						
                            // An empty body falls back to the local JSON but skips the language
                            // downloads, unlike the other fallback paths.
                            if (jsonResponse == null) {
                                parseConfiguration(new JSONObject(fallbackConfigJson), false);
                                mListener.notifyCompletion(ICytetorConfigurationListener.RESULT_NETWORK_FAILURE, null, null);   
                            } else {
                                // Only entries whose supported versions include the current
                                // major.minor version are accepted here.
                                if (parseConfiguration(jsonResponse, true)) {
                                    downloadLanguageFiles(context);                            
                                    // The last-modified value and the JSON text are passed back so
                                    // the caller can store them and pass them in as
                                    // previousLastModified and fallbackConfigJson next time.
                                    mListener.notifyCompletion(ICytetorConfigurationListener.RESULT_NEW_CONFIG, response, jsonResponse.toString());
                                } else {
                                    // No remote entry matched this client, so the fallback is
                                    // parsed and the caller is told the version was not found.
                                    parseConfiguration(new JSONObject(fallbackConfigJson), false);                            
                                    downloadLanguageFiles(context);
                                    mListener.notifyCompletion(ICytetorConfigurationListener.RESULT_VERSION_NOT_FOUND, null, null);                                                                     
                                }
                            }
                        }
                        
                        @Override
                        public void onFileResponse(File file, int responseCode) throws Exception {
                            
                        }
                        
                        @Override
                        public void onStringResponse(String response, int responseCode) throws Exception {
                            
                        }
                        
                        @Override
                        public void onNetworkError(int errorCode, Exception exception) {
                            // The parse is wrapped here because onNetworkError declares no checked
                            // exception, unlike the other callbacks; a bad fallback is only logged
                            // and the listener is still notified.
                            try {
                                parseConfiguration(new JSONObject(fallbackConfigJson), false);
                                downloadLanguageFiles(context);
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
							
							mListener.notifyCompletion(ICytetorConfigurationListener.RESULT_NETWORK_FAILURE, null, null);
                        }
                    };
                    networkHandler.execute(listener);
                }
            }

            @Override
            public void onJSONResponse(JSONObject response, int responseCode) throws Exception {
                
            }

            @Override
            public void onFileResponse(File file, int responseCode) throws Exception {
                
            }

            @Override
            public void onNetworkError(int errorCode, Exception exception) {
                try {
                    parseConfiguration(new JSONObject(fallbackConfigJson), false);
                    downloadLanguageFiles(context);
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                
				mListener.notifyCompletion(ICytetorConfigurationListener.RESULT_NETWORK_FAILURE, null, null);
            }
        });
    }
	
    /**
     * Both values are parsed as HTTP dates. A remote value is modified only when strictly later,
     * so equal timestamps give false. A missing previous value always counts as modified.
     */
    private boolean isModified(String newString, String previousString) {
        if (previousString == null) {
            return true;
        }
        
        boolean modified = true;
        String pattern = "EEE, dd MMM yyyy HH:mm:ss zzz";
        // Built with an English locale, so day and month names are parsed as in HTTP dates.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US); 

        try {     
            java.util.Date date1 = dateFormat.parse(newString);
            java.util.Date date2 = dateFormat.parse(previousString);
            if (!date1.after(date2)) {
                modified = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unparseable date on either side counts as unmodified, which sends
            // initializeConfigurations to the fallback path.
            modified = false;
        } 
            
        return modified;
    }
    	
	/**
	 * Every entry is visited and the last acceptable one wins. With compareVersion false every
	 * entry is acceptable, so the final array element is kept. The result reports only that
	 * mConfiguration is set, which may reflect an earlier parse.
	 */
	private boolean parseConfiguration(JSONObject object, boolean compareVersion) {
        JSONArray configs = object.optJSONArray("configs");
        for (int i = 0; i < configs.length(); i++) {
            CytetorConfiguration cytetorConfiguration = new CytetorConfiguration(configs.optJSONObject(i));
            if (compareVersion && isSupportedVersion(cytetorConfiguration.getClientVersion(), mCurrentVersion)) {
                mConfiguration = cytetorConfiguration;
            } else if (!compareVersion) {
                mConfiguration = cytetorConfiguration;
            }
        }

        return mConfiguration != null;
	}
    
	private boolean isSupportedVersion(ArrayList<String> supportedVersions, String currentVersion) {
        boolean valid = false;
        
        for (String version : supportedVersions) {
            // Drops the patch part: for a current version "3.2.1" the trimmed value is "3.2",
            // which must equal one listed entry exactly, so "3.2.0" in the list would not match.
            String trimmedVersion = currentVersion.substring(0, currentVersion.lastIndexOf("."));
            if (trimmedVersion.equals(version)) {
                valid = true;
                break;
            }
        }
        
        return valid;
	}

    /**
     * Both the user token and the primary value must be non-empty. Both go through mConfiguration,
     * so a configuration must already be loaded.
     */
    public boolean hasDefaultUser() {
		return (getUserToken() != null && getPrimary() != null && getUserToken().length() > 0 && getPrimary().length() > 0);
    }
	
	/**
	 * Looks a key up in the app table first, then in the SDK table, then returns defaultValue. For
	 * example, app "Hello" wins over SDK "Hi"; with the key only in the SDK table "Hi" is
	 * returned; with neither, the default is returned.
	 */
	public String getString(Context context, String key, String defaultValue) {
		String returnString = defaultValue;

		String currentLanguageString = Locale.getDefault().getLanguage();

		// The files are read again only when the device language differs from the cached one, so
		// switching locale at run time reloads the tables on the next lookup.
		if (mCurrentLanguageName == null || !mCurrentLanguageName.equals(currentLanguageString)) {
			mCurrentLanguageName = currentLanguageString;

			ObjectInputStream objectInputStream = null;
			try {
				// The file name must match the one downloadLanguageFiles saved, which is "sdk_"
				// plus the language's configured name, so lookups succeed only when that name
				// equals the locale's language code.
				FileInputStream fileInputStream = context.openFileInput("sdk_" + currentLanguageString);
				objectInputStream = new ObjectInputStream(fileInputStream);
				String jsonString = (String) objectInputStream.readObject();
				mCurrentSDKLanguageJSON  = new JSONObject(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
				// A missing or corrupt file leaves this table null while the language is still
				// recorded, so later calls in the same language return the default without trying
				// to read again.
				mCurrentSDKLanguageJSON = null;
			} finally {
				if (objectInputStream != null) {
					try {
						objectInputStream.close();
					} catch (IOException ex) {
						//ignore
					}
				}
			}

            try {
				FileInputStream fileInputStream = context.openFileInput("app_" + currentLanguageString);
				objectInputStream = new ObjectInputStream(fileInputStream);
				String jsonString = (String) objectInputStream.readObject();
				mCurrentAppLanguageJSON  = new JSONObject(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
				mCurrentAppLanguageJSON = null;
			} finally {
				if (objectInputStream != null) {
					try {
						objectInputStream.close();
					} catch (IOException ex) {
						//ignore
					}
				}
            }
        }
        
		// At this point mCurrentLanguageName always equals the current language, so the
		// defaultValue is returned whenever either table is missing, even if the other one holds
		// the key.
		if (mCurrentLanguageName.equals(currentLanguageString) && (mCurrentSDKLanguageJSON == null || mCurrentAppLanguageJSON == null)) {
			return returnString;
		}

		if(mCurrentSDKLanguageJSON != null && mCurrentAppLanguageJSON != null) {
			// optString yields an empty string for an absent key, and the empty check treats that
			// the same as missing, so an empty app value falls through to the SDK table.
			String testString = mCurrentAppLanguageJSON.optString(key);
			if (testString == null || testString.isEmpty()) {
				testString = mCurrentSDKLanguageJSON.optString(key);
			}
			
			if (testString != null && !testString.isEmpty()) {
				returnString = testString;
			}
		}

		return returnString;
	}

    /**
     * Starts two downloads per language for the active Android platform, an SDK table and an app
     * table, and then blocks the calling thread. The wait ends once every request has reported
     * success or failure. For 3 languages it waits for 6 callbacks.
     */
    private void downloadLanguageFiles(final Context context) {
        // Reset before the requests are started, because the callbacks below increment this shared
        // counter and the wait loop compares it against twice the language count.
        mLanguageDownloadCount.set(0);
        // getAndroid reads mConfiguration, so parseConfiguration must have set it before this
        // runs.
        for (int i = 0; i < getAndroid().getLanguages().size(); i++) {
            final int index = i;
            NetworkHandler networkHandler = new NetworkHandler(context);
            networkHandler.setUrl(getAndroid().getLanguages().get(index).getSDKStringsURL());
            OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                @Override
                public void onStringResponse(String stringResponse, int task) throws Exception {
                    
                }
                
                @Override
                public void onJSONResponse(JSONObject jsonResponse, int task) throws Exception {
                    // The language's name is captured through the index, and the file is saved
                    // under the same "sdk_" prefix that getString opens.
                    saveLanguageFile(context, "sdk_" + getAndroid().getLanguages().get(index).getName(), jsonResponse.toString());
                    mLanguageDownloadCount.incrementAndGet();
                }

                @Override
                public void onFileResponse(File response, int task) throws Exception {
					
                }

                @Override
                public void onNetworkError(int errorCode, Exception e) {
                    // Failures are counted too; otherwise the wait below would never reach its
                    // target after a failed download.
                    mLanguageDownloadCount.incrementAndGet();
                }
            };
            networkHandler.execute(listener);
            
            NetworkHandler networkHandlerRefApp = new NetworkHandler(context);
            networkHandlerRefApp.setUrl(getAndroid().getLanguages().get(index).getRefAppStringsURL());
            OnNetworkResponseListener listenerRefApp = new OnNetworkResponseListener() {
                @Override
                public void onStringResponse(String stringResponse, int task) throws Exception {
                    
                }
                
                @Override
                public void onJSONResponse(JSONObject jsonResponse, int task) throws Exception {
                    saveLanguageFile(context, "app_" + getAndroid().getLanguages().get(index).getName(), jsonResponse.toString());
                    mLanguageDownloadCount.incrementAndGet();
                }

                @Override
                public void onFileResponse(File response, int task) throws Exception {
					
                }

                @Override
                public void onNetworkError(int errorCode, Exception e) {
                    mLanguageDownloadCount.incrementAndGet();
                }
            };
            networkHandlerRefApp.execute(listenerRefApp);
        }
        
        // Block until enough download callbacks have reported back
        while (mLanguageDownloadCount.get() < getAndroid().getLanguages().size() * 2) {
            try {
                // The loop checks the counter every 100 ms. An interrupt is logged and the loop
                // keeps waiting, so only the callbacks end it.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Stores the JSON text as one serialized String object, which is the format getString reads
     * back with readObject.
     */
    private void saveLanguageFile(Context context, String name, String content) {
		ObjectOutputStream objectOutputStream = null;
		try {
			// MODE_PRIVATE replaces any earlier file of the same name. An IOException is logged
			// only, so a failed save surfaces later as getString returning its default.
			FileOutputStream fileOutputStream = context.openFileOutput(name, Context.MODE_PRIVATE);

			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(content);
			fileOutputStream.getFD().sync();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					//ignore
				}
			}
		}
    }

	/**
	 * This and most getters below dereference mConfiguration and its environment directly, so they
	 * need isInitialized to be true.
	 */
	public JSONObject getJSONObject() {
		return mConfiguration.getJSONObject();
	}
	
	public CytetorConfiguration getConfiguration() {
		return mConfiguration;
	}

	public String getName() { return mConfiguration.getEnvironment().getName(); }
	
	public boolean isDefault() {
		return mConfiguration.getEnvironment().isDefault();
	}
	
	public String getMediaBaseUrl() {
		return mConfiguration.getEnvironment().getMediaBaseUrl();
	}
	
	public String getMediaMainQuery() {
		return mConfiguration.getEnvironment().getMediaMainQuery();
	}

	public String getMediaOwner() {
		return mConfiguration.getEnvironment().getMediaOwner();
	}
	
	public String getMediaSeed() {
		return mConfiguration.getEnvironment().getMediaSeed();
	}
	
	public String getCdn() {
		return mConfiguration.getEnvironment().getCdn();
	}
	
	public String getCdnUrl() {
		return mConfiguration.getEnvironment().getCdnUrl();
	}
	
	public String getTranscodeFormat() {
		return mConfiguration.getEnvironment().getTranscodeFormat();
	}
	
	public String getAdReqParam() {
		return mConfiguration.getEnvironment().getAdReqParam();
	}

	public String getSearchParam() {
		return mConfiguration.getEnvironment().getSearchParam();
	}

	/**
	 * Unlike its neighbours, this getter returns an empty string when no configuration or
	 * environment is loaded.
	 */
	public String getFavoritesQueueName() {
		String favoritesQueueName = "";

		if(mConfiguration != null && mConfiguration.getEnvironment() != null) {
			favoritesQueueName = mConfiguration.getEnvironment().getFavoritesQueueName();
		}

		return favoritesQueueName;
	}

	public String getRecentlyWatchedQueueName() {
		return mConfiguration.getEnvironment().getRecentlyWatchedQueueName();
	}

	public String getAuthBaseUrl() {
		return mConfiguration.getEnvironment().getAuthBaseUrl();
	}
	
	public String getUserToken() {
		return mConfiguration.getEnvironment().getUserToken();
	}

	public String getPrimary() {
		return mConfiguration.getEnvironment().getPrimary();
	}

	public String getPaginationType() { return mConfiguration.getEnvironment().getPaginationTypeGenre(); }

	public int getPaginationSize() { return mConfiguration.getEnvironment().getPaginationSize(); }

	public CytetorParams getEPGParams() {
		return mConfiguration.getEnvironment().getEPGParams();
	}
	
	public CytetorParams getDVRParams() {
		return mConfiguration.getEnvironment().getDVRParams();
	}
	
	public CytetorParams getCompanionParams() {
		return mConfiguration.getEnvironment().getCompanionParams();
	}
	
	public CytetorStreamCountingParams getStreamCountingParams() {
		return mConfiguration.getEnvironment().getStreamCountingParams();
	}
    
    public boolean isSupportLiveSearch() {
        return mConfiguration.getEnvironment().isSupportLiveSearch();
    }
    
    public boolean isSupportLiveContent() {
        return mConfiguration.getEnvironment().isSupportLiveContent();
    }
    
    public boolean isSupportVodContent() {
        return mConfiguration.getEnvironment().isSupportVodContent();
    }

	public String getAndroidBrandingLogoURLNavBar() {
		return mConfiguration.getEnvironment().getAndroid().getBranding().getLogoNavBar();
	}

	public String getAndroidBrandingLogoURLLogin() {
		return mConfiguration.getEnvironment().getAndroid().getBranding().getLogoLogin();
	}

	public String getSTBBrandingLogoURLNavBar() {
		return mConfiguration.getEnvironment().getSTB().getBranding().getLogoNavBar();
	}

	public String getSTBBrandingLogoURLLogin() {
		return mConfiguration.getEnvironment().getSTB().getBranding().getLogoLogin();
	}

	public int getAndroidStartBitrate() { return mConfiguration.getEnvironment().getAndroid().getStartBitrate(); }

	public int getAndroidMinBandwidth() { return mConfiguration.getEnvironment().getAndroid().getMinBandwidth(); }

	public int getAndroidMaxBandwidth() { return mConfiguration.getEnvironment().getAndroid().getMaxBandwidth(); }

	public int getSTBStartBitrate() { return mConfiguration.getEnvironment().getSTB().getStartBitrate(); }

	public int getSTBMinBandwidth() { return mConfiguration.getEnvironment().getSTB().getMinBandwidth(); }

	public int getSTBMaxBandwidth() { return mConfiguration.getEnvironment().getSTB().getMaxBandwidth(); }

	public String getBrandingCompanyName() { return mConfiguration.getEnvironment().getBrandingCompanyName(); }

	public String getBrandingCompanyPhone() { return mConfiguration.getEnvironment().getBrandingCompanyPhone(); }

	public String getUnauthorizedContentVisibility() {return mConfiguration.getEnvironment().getUnauthorizedContentVisibility(); }

	public int getDisabledOverlayColor() { return mConfiguration.getEnvironment().getDisabledContentColor();	}

	public String getFacebookAppID() { return mConfiguration.getEnvironment().getFacebookAppID(); }

	/**
	 * Platform settings for Android, including the language list that downloadLanguageFiles walks.
	 */
	public CytetorPlatform getAndroid() {
		return mConfiguration.getEnvironment().getAndroid();
	}
	
	public CytetorPlatform getSTB() {
		return mConfiguration.getEnvironment().getSTB();
	}
	
}
