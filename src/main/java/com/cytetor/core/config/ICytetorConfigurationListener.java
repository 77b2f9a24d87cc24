package com.cytetor.core.config;

/**
 * Callback for a configuration check on a version and platform; exactly one of the RESULT_
 * constants is passed back.
 */
public interface ICytetorConfigurationListener
{
    /**
     * Configuration result for a version and platform. The configuration file has been updated.
     */
    public static final int RESULT_NEW_CONFIG = 1;
    /**
     * Configuration result for a version and platform. The configuration file does not exists.
     */
    public static final int RESULT_VERSION_NOT_FOUND = 2;
    /**
     * Configuration result for a version and platform. There is no new configuration available. You don't need to do
     * anything since the in-memory configuration is assumed still the latest.
     */
    public static final int RESULT_NO_UPDATE = 3;
    /**
     * Configuration result for a version and platform. There is a network failure so cannot get the configuration.
     */
    public static final int RESULT_NETWORK_FAILURE = 4;

    /**
     * Notifies that the configuration check is complete.
     * 
     * @param result
     *            The result indicating the success or failure of the query.
     * @param version
     *            The version to check.
     * @param platform
     *            The platform to check.
     * 
     */
    public void notifyCompletion( int result, String version, String platform );
}
