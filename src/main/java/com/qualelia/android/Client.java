package com.qualelia.android;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.security.Security;

// Java binding to the native SecureMedia client library.
public class Client
{
    /**
     * The native library must load before any native method is called; failure throws
     * UnsatisfiedLinkError when the class initializes.
     */
    static 
    {
        // load the native smjni library
        System.loadLibrary( "smjni" );
    }
    
    public static final String LOG_TAG = "SecureMedia";

    private SmHttpConnection mConnection = null;
    
    public Client( Context context )
    {
        // create connection object to pass to Client
        mConnection = new SmHttpConnection( context );
    }
    /**
     * Lets the caller supply a connection in place of one built from a Context.
     */
    public Client( SmHttpConnection connection )
    {
        mConnection = connection;
    }

    // Client::SmInit
    //
    //     Updates the security provider and initializes the native client.
    //
    // Parameters:
    //     secureStorage Path to store files securely.
    //
    public int SmInit( String secureStorage ) throws SecureMediaException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException
    {
        // The security provider is updated before native init; Play Services failures propagate
        // and Init is skipped.
        mConnection.updateProvider();
        // Logs the provider at the highest priority, the one used by default.
        Log.i( Client.LOG_TAG, "Using Security provider : " + Security.getProviders()[0].getName() );
        return Init( secureStorage );
    }
    /**
     * Called only through SmInit so the provider update always runs first.
     */
    private native int Init ( String secureStorage ) throws SecureMediaException;
    
    // Client::Status
    //
    // Returns a string containing SM client's status.
    //
    public native String Status() throws SecureMediaException;
    
    // Client::AcquireVod
    //
    // Initiates On-Demand asset acquisition.
    //
    // Parameters:
    //        assetID VOD asset identifier.
    //
    @Deprecated
    public native int AcquireVod( String assetId ) throws SecureMediaException;
    
    // Client::HasRegistration
    //
    // Checks if the client has any registrations.
    //
    public native boolean HasRegistration();

    // Client::CheckRegistration
    //
    // Checks that the client has a valid provisioned registration.
    //
    // Parameters:
    //     immediate whether to validate immediately.
    //
    public native boolean CheckRegistration( boolean immediate );

    // Client::Register
    //
    // Registers the client.
    //
    // Parameters:
    //     user The user name.
    //     password The password for the user.
    //     service Initial service name to activate.
    //     force Forces a new registration.
    //
    public native int Register( String user, String password, String service, boolean force ) throws SecureMediaException;

    // Client::RegisterWithParams
    //
    // Registers the client with additional registration parameters.
    //
    // Parameters:
    //     user         The user name.
    //     password         The password for the user.
    //     service         Initial service name to activate.
    //     force        Forces a new registration.
    //     registerParamsXml         XML of additional registration parameters.
    //
    public native int RegisterWithParams( String user, String password, String service, boolean force, String registerParamsXml ) throws SecureMediaException;
    
    // Client::Unregister
    //
    // Removes registration from local device.
    //
    public native int Unregister() throws SecureMediaException;
    
    // Client::SN
    //
    // Returns the serial number of the device account.
    //
    public native String SN() throws SecureMediaException;
    
    // Client::Finit
    //
    // Disposes the native client instance.
    //
    public native int Finit();

    // Client::SynchronizeRights
    //
    //     Synchronizes rights with the license server.
    //
	public native int SynchronizeRights() throws SecureMediaException;
	
    // Client::RequestService
    //
    // Requests a service to be activated under a provisioned registration.
    //
    // Parameters:
    //        serviceName The name of the service to activate.
    //
	public native String RequestService( String serviceName ) throws SecureMediaException;

    // Client::ProcessHlsProtectedControlWord
    //
    // Decrypts a protected control word using an HLS playlist.
    //
    // Parameters:
    //        playlistUrl The media playlist url.
    //        keyId The key identifier.
    //        keyRequestPayload The key request payload.
    //        keyformatVersionIndex The index of the version list for this key format.
    //
    public native byte[] ProcessHlsProtectedControlWord( String playlistUrl, String keyId, String keyRequestPayload, int keyformatVersionIndex ) throws SecureMediaException;

    // Client::ProcessProtectedControlWord
    //
    // Decrypts a protected control word.
    //
    // Parameters:
    //        encryptedKeyMessagecontrolWord The encrypted control word.
    //
	public native byte[] ProcessProtectedControlWord( byte[] encryptedKeyMessagecontrolWord ) throws SecureMediaException;
	
    // Client::ProtectedControlWordKid
    //
    // Retrieves the key identifier associated with the specified protected control word.
    //
    // Parameters:
    //        controlWord The protected control word.
    //
    public native String ProtectedControlWordKid( byte[] controlWord ) throws SecureMediaException;
 
    /**
     * The following methods are native bindings without further description here.
     */
    public native int WebApiPort() throws SecureMediaException;
    public native String GetHttpAppParam( String keyName  ) throws SecureMediaException;
    public native int SetHttpAppParam( String keyName, String keyValue ) throws SecureMediaException;
    public native int SetCookie( String cookie, String keyName, int keyType
                                , String httpPath, String httpDomain, int httpExpires, int keyFlags ) throws SecureMediaException;
    public native boolean IsVersionUpgradeRequired() throws SecureMediaException;
    public native int MakeDough() throws SecureMediaException;
    public native int ClearKeys() throws SecureMediaException;
    public native boolean DeviceRooted();
    public native byte[] TextDecode( String cipherText );
}
