/*
 * Keeps one process-wide object holding a set of double timings, one boolean flag and a search
 * term, so any code can write a value and other code can read it later through the paired getters
 * and setters. Callers reach it only through getInstance. The fields have no links between them
 * and no required order of calls. A static helper also turns the current data connection into a
 * short label from CommonUtils checks, apart from any stored value.
 */
package com.jalrotor.appcollection.utils.common;

public class TrackingBlackBoard {

    /**
     * Created lazily by getInstance and never cleared here, so values written through it last as
     * long as the class stays loaded.
     */
    private static TrackingBlackBoard m_Instance = null;
    /**
     * Each timing field reads 0 until its setter is called. No unit is applied or checked, so
     * readers must assume the unit the writer used.
     */
    private double eulaCheckExecutionTime = 0;
    private double eulaSetExecutionTime = 0;
    private double appUpgradeExecutionTime = 0;
    private double bootStrapExecutionTime = 0;
    private double serverErrorCodeExecutionTime = 0;
    private double loginExecutionTime = 0;
    private double hydraActivationExecutionTime = 0;
    private double tosSetExecutionTime = 0;
    private double tosGetExecutionTime = 0;
    private double startupConfigExecutionTime = 0;
    private double regionIDGetExecutionTime = 0;
    /**
     * Reads false until setAPKSignedByVZKey is called.
     */
    private boolean isAPKSignedByVZKey = false;

    /**
     * Starts empty rather than null, so getSearchTerm returns "" before any set. setSearchTerm
     * stores its argument as given, null included.
     */
    private String searchTerm = "";

    /**
     * Builds the instance on the first call and returns that same object on every later call, so
     * all callers share one set of values.
     */
    public static TrackingBlackBoard getInstance(){
        if( m_Instance == null ){
            m_Instance = new TrackingBlackBoard();
        }
        return m_Instance;
    }

    public double getEulaCheckExecutionTime() {
        return eulaCheckExecutionTime;
    }

    public void setEulaCheckExecutionTime( double eulaCheckExecutionTime ) {
        this.eulaCheckExecutionTime = eulaCheckExecutionTime;
    }

    public double getEulaSetExecutionTime() {
        return eulaSetExecutionTime;
    }

    public void setEulaSetExecutionTime( double eulaSetExecutionTime ) {
        this.eulaSetExecutionTime = eulaSetExecutionTime;
    }

    public double getAppUpgradeExecutionTime() {
        return appUpgradeExecutionTime;
    }

    public void setAppUpgradeExecutionTime( double appUpgradeExecutionTime ) {
        this.appUpgradeExecutionTime = appUpgradeExecutionTime;
    }

    public double getBootStrapExecutionTime() {
        return bootStrapExecutionTime;
    }

    public void setBootStrapExecutionTime( double bootStrapExecutionTime ) {
        this.bootStrapExecutionTime = bootStrapExecutionTime;
    }

    public double getServerErrorCodeExecutionTime() {
        return serverErrorCodeExecutionTime;
    }

    public void setServerErrorCodeExecutionTime( double serverErrorCodeExecutionTime ) {
        this.serverErrorCodeExecutionTime = serverErrorCodeExecutionTime;
    }

    public double getLoginExecutionTime() {
        return loginExecutionTime;
    }

    public void setLoginExecutionTime( double loginExecutionTime ) {
        this.loginExecutionTime = loginExecutionTime;
    }

    public boolean isAPKSignedByVZKey() {
        return isAPKSignedByVZKey;
    }

    public void setAPKSignedByVZKey( boolean APKSignedByVZKey ) {
        isAPKSignedByVZKey = APKSignedByVZKey;
    }

    public double getHydraActivationExecutionTime() {
        return hydraActivationExecutionTime;
    }

    public void setHydraActivationExecutionTime( double hydraActivationExecutionTime ) {
        this.hydraActivationExecutionTime = hydraActivationExecutionTime;
    }

    public double getTosSetExecutionTime() {
        return tosSetExecutionTime;
    }

    public void setTosSetExecutionTime( double tosSetExecutionTime ) {
        this.tosSetExecutionTime = tosSetExecutionTime;
    }

    public double getTosGetExecutionTime() {
        return tosGetExecutionTime;
    }

    public void setTosGetExecutionTime( double tosGetExecutionTime ) {
        this.tosGetExecutionTime = tosGetExecutionTime;
    }

    public double getStartupConfigExecutionTime() {
        return startupConfigExecutionTime;
    }

    public void setStartupConfigExecutionTime( double startupConfigExecutionTime ) {
        this.startupConfigExecutionTime = startupConfigExecutionTime;
    }

    public double getRegionIDGetExecutionTime() {
        return regionIDGetExecutionTime;
    }

    public void setRegionIDGetExecutionTime( double regionIDGetExecutionTime ) {
        this.regionIDGetExecutionTime = regionIDGetExecutionTime;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm( String searchTerm ) {
        this.searchTerm = searchTerm;
    }

    /**
     * Static and independent of the stored fields. Wi-Fi is tested first, so a device that reports
     * both Wi-Fi and an internet connection yields "wifi".
     */
    public static String getDataConnectionType() {

        // Returned unchanged when neither the Wi-Fi check nor the internet check reports a
        // connection.
        String dataconnectionType = "offline";

        if( CommonUtils.isConnectedToWiFi() ) {
            dataconnectionType = "wifi";
        }
        else if( CommonUtils.isConnectedToInternet() ){

            // Only reached when connected without Wi-Fi. The reported type is matched ignoring
            // case and returned in upper case, so "3g" gives "3G". Any other value, such as "5G"
            // or "", falls through to "unknown".
            String networkType = CommonUtils.getNetworkType();

            if( networkType.equalsIgnoreCase( "2G" ) ){
                dataconnectionType = "2G";
            }
            else if( networkType.equalsIgnoreCase( "3G" ) ){
                dataconnectionType = "3G";
            }
            else if( networkType.equalsIgnoreCase( "4G" ) ){
                dataconnectionType = "4G";
            }
            else{
                dataconnectionType = "unknown";
            }
        }
        return dataconnectionType;
    }
}
