package com.pelvatix;

/** 
 * Defines the exceptions thrown by the SDK.
 */

public class VzmException {

    /**
     *  Base class for all exceptions thrown by the SDK
     */
    public static class VzmBaseException extends Exception {

    }

    /**
     *  If any parameter is null or invalid
     */


    public static class VzmInvalidParamException extends VzmBaseException {

    }


    /**
     *  If any operation does not support with streaming,downloaded or external device contents.
     */


    public static class VzmMediaUnavilableException extends VzmBaseException {

    }

    /**
     *  If any operation is invalid
     */


    public static class VzmInvalidActionException extends VzmBaseException {

    }

    /**
     *  Device is not connected to internet.
     */
    public static class VzmNotConnectedException extends VzmBaseException {


    }

    /**
     *  ContentId is not in Queue
     */
    public static class VzmContentNotInQueueException extends VzmBaseException {


    }

    /**
     *  If DTCP certificate is expired.
     */
    public static class VzmInvalidDtcpCertsException extends VzmBaseException {

    }

    /**
     *  If drm operation fails
     */
    public static class VzmDrmFailureException extends VzmBaseException {

    }

    /**
     *  If content id already exists
     */
    public static class VzmContentAlreadyExistsException extends VzmBaseException {

    }

    /**
     *  If connection time out for drm server
     */
    public static class VzmDrmConnectionException extends VzmBaseException {

    }
    /**
     *  If failed the evaluation of Integrity of the device
     */
    public static class VzmDevIntegrityFailureException extends VzmBaseException {

    }

    /**
     *  If failure in prov operation
     */
    public static class VzmProvServerFailureException extends VzmBaseException {

    }

    /**
     *  If provisioning server is not available.
     */
    public static class VzmProvServerUnavailableException extends VzmBaseException {

    }

    /**
     *  If storage capacity exceeded
     */
    public static class VzmInsufficientSpaceException extends VzmBaseException {

    }

    /**
     *  If session id is invalid.
     */
    public static class VzmRegServerException extends VzmBaseException {

    }


    /**
     *  If viewer is not registered to VMS
     */
    public static class VzmVmsUnavailableException extends VzmBaseException {

    }

    /**
     *  If MSV is not connected to internet.
     */
    public static class VzmNotConnectedToWifiException extends VzmBaseException {

    }

    /**
     *  If no valid certificate for download.
     */
    public static class VzmNoValidDtcpCertException extends VzmBaseException {

    }

    /**
     *  If DTCP and ssl certs are corrupted.
     */
    public static class VzmBothCertsInvalidException extends VzmBaseException {

    }

    /**
     *  If device not registered.
     */
    public static class VzmDeviceNotRegistered extends VzmBaseException {

    }

    /**
     *  If DTCP cert is corrupted.
     */
    public static class VzmDtcpCertCorrupt extends VzmBaseException {

    }

    /**
     *  IF DRM related error.
     */
    public static class VzmDrmKeyLabelReqException extends VzmBaseException {

    }

    /**
     *  if ssl certificate is invalid
     */

    public static class VzmInvalidSslCertsException extends VzmBaseException {

    }

    /**
     *  if ssl dtpc os invalid
     */

    public static class VzmNoValidSslDtpcCertException extends VzmBaseException {

    }

    /**
     *  if SDK internal exception
     */

    public static class VzmSdkInternalException extends VzmBaseException {

    }

    /**
     *  If SSL certificate does not exist
     */

    public static class VzmSslCertDoestNotExistException extends VzmBaseException {

    }

    /**
     *  If RTT failure occurs in operation
     */

    public static class VzmRttFailureException extends VzmBaseException {

    }

    /**
     *  If HTTP data content transfer error
     */

    public static class VzmContentTranferException extends VzmBaseException {

    }

    /**
     *  If Maximum Resolution exceeded
     */

    public static class VzmMaxResolutionExceededException extends VzmBaseException {

    }

    /**
     *  If language is not available
     */

    public static class VzmLanguageNotAvailableException extends VzmBaseException {

    }

    /**
     *  If No rights available for content.
     */

    public static class VzmNoRightsAvailableException extends VzmBaseException {

    }

    /**
     *  If improper url
     */

    public static class VzmImproperUrlException extends VzmBaseException {

    }

    /**
     *  If no entry found in RA
     */

    public static class VzmRaEntryNotFoundException extends VzmBaseException {

    }

    /**
     *  IF rights expired
     */

    public static class VzmRightsExpiredException extends VzmBaseException {

    }

    /**
     *  Unknown Error
     */

    public static class VzmUnknownErrorException extends VzmBaseException {

    }

}
