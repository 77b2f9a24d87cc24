// Stand-in for the home-network DTCP/IPRM SDK's DTCP exceptions (the SDK drives a native licence
// module that no registry serves): one checked exception per DTCP error, all under DtcpBaseException.
package com.calbevel.dtcp;

public class DtcpException {

    public static class DtcpBaseException extends Exception {
        private static final long serialVersionUID = 1L;

        public DtcpBaseException() {
            super();
        }

        public DtcpBaseException(String message) {
            super(message);
        }
    }

    public static class DtcpUnknownException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpUnknownException() {
            super();
        }

        public DtcpUnknownException(String message) {
            super(message);
        }
    }

    public static class DtcpContentExpiredException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpContentExpiredException() {
            super();
        }

        public DtcpContentExpiredException(String message) {
            super(message);
        }
    }

    public static class DtcpInvalidInputException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpInvalidInputException() {
            super();
        }

        public DtcpInvalidInputException(String message) {
            super(message);
        }
    }

    public static class DtcpRightsObjectException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpRightsObjectException() {
            super();
        }

        public DtcpRightsObjectException(String message) {
            super(message);
        }
    }

    public static class DtcpCryptoException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpCryptoException() {
            super();
        }

        public DtcpCryptoException(String message) {
            super(message);
        }
    }

    public static class DtcpNotImplementedException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpNotImplementedException() {
            super();
        }

        public DtcpNotImplementedException(String message) {
            super(message);
        }
    }

    public static class DtcpExchangeKeyException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpExchangeKeyException() {
            super();
        }

        public DtcpExchangeKeyException(String message) {
            super(message);
        }
    }

    public static class DtcpAkeException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpAkeException() {
            super();
        }

        public DtcpAkeException(String message) {
            super(message);
        }
    }

    public static class DtcpFileIOException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpFileIOException() {
            super();
        }

        public DtcpFileIOException(String message) {
            super(message);
        }
    }

    public static class DtcpMoveException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpMoveException() {
            super();
        }

        public DtcpMoveException(String message) {
            super(message);
        }
    }

    public static class DtcpConnectionException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpConnectionException() {
            super();
        }

        public DtcpConnectionException(String message) {
            super(message);
        }
    }

    public static class DtcpCertException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpCertException() {
            super();
        }

        public DtcpCertException(String message) {
            super(message);
        }
    }

    public static class DtcpSrmException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpSrmException() {
            super();
        }

        public DtcpSrmException(String message) {
            super(message);
        }
    }

    public static class DtcpCmiException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpCmiException() {
            super();
        }

        public DtcpCmiException(String message) {
            super(message);
        }
    }

    public static class DtcpInternalException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpInternalException() {
            super();
        }

        public DtcpInternalException(String message) {
            super(message);
        }
    }

    public static class DtcpInitiationException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpInitiationException() {
            super();
        }

        public DtcpInitiationException(String message) {
            super(message);
        }
    }

    public static class DtcpRemoteAccessException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpRemoteAccessException() {
            super();
        }

        public DtcpRemoteAccessException(String message) {
            super(message);
        }
    }

    public static class DtcpRttException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpRttException() {
            super();
        }

        public DtcpRttException(String message) {
            super(message);
        }
    }

    public static class DtcpDeviceIdException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpDeviceIdException() {
            super();
        }

        public DtcpDeviceIdException(String message) {
            super(message);
        }
    }

    public static class DtcpSessionNotFoundException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpSessionNotFoundException() {
            super();
        }

        public DtcpSessionNotFoundException(String message) {
            super(message);
        }
    }

    public static class DtcpCertDlException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpCertDlException() {
            super();
        }

        public DtcpCertDlException(String message) {
            super(message);
        }
    }

    public static class DtcpPvkException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpPvkException() {
            super();
        }

        public DtcpPvkException(String message) {
            super(message);
        }
    }

    public static class DtcpOpusConnectionException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpOpusConnectionException() {
            super();
        }

        public DtcpOpusConnectionException(String message) {
            super(message);
        }
    }

    public static class DtcpCertFileMissingException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpCertFileMissingException() {
            super();
        }

        public DtcpCertFileMissingException(String message) {
            super(message);
        }
    }

    public static class DtcpPvkFileMissingException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpPvkFileMissingException() {
            super();
        }

        public DtcpPvkFileMissingException(String message) {
            super(message);
        }
    }

    public static class DtcpPvkCorruptedException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpPvkCorruptedException() {
            super();
        }

        public DtcpPvkCorruptedException(String message) {
            super(message);
        }
    }

    public static class DtcpSrmFileMissingException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpSrmFileMissingException() {
            super();
        }

        public DtcpSrmFileMissingException(String message) {
            super(message);
        }
    }

    public static class DtcpSmhnCertDlException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpSmhnCertDlException() {
            super();
        }

        public DtcpSmhnCertDlException(String message) {
            super(message);
        }
    }

    public static class DtcpSslCertException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpSslCertException() {
            super();
        }

        public DtcpSslCertException(String message) {
            super(message);
        }
    }

    public static class DtcpVmsNameMismatchException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpVmsNameMismatchException() {
            super();
        }

        public DtcpVmsNameMismatchException(String message) {
            super(message);
        }
    }

    public static class DtcpSmhnCertChainNotFoundException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpSmhnCertChainNotFoundException() {
            super();
        }

        public DtcpSmhnCertChainNotFoundException(String message) {
            super(message);
        }
    }

    public static class DtcpRemoteRegistrationException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpRemoteRegistrationException() {
            super();
        }

        public DtcpRemoteRegistrationException(String message) {
            super(message);
        }
    }

    public static class DtcpKeyChainOpException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpKeyChainOpException() {
            super();
        }

        public DtcpKeyChainOpException(String message) {
            super(message);
        }
    }

    public static class DtcpKeyChainDtcpBlobException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpKeyChainDtcpBlobException() {
            super();
        }

        public DtcpKeyChainDtcpBlobException(String message) {
            super(message);
        }
    }

    public static class DtcpKeyChainSslBlobException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpKeyChainSslBlobException() {
            super();
        }

        public DtcpKeyChainSslBlobException(String message) {
            super(message);
        }
    }

    public static class DtcpKeyChainDtcpSslBlobException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpKeyChainDtcpSslBlobException() {
            super();
        }

        public DtcpKeyChainDtcpSslBlobException(String message) {
            super(message);
        }
    }

    public static class DtcpMaxSessionException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpMaxSessionException() {
            super();
        }

        public DtcpMaxSessionException(String message) {
            super(message);
        }
    }

    public static class DtcpSessionInUseException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpSessionInUseException() {
            super();
        }

        public DtcpSessionInUseException(String message) {
            super(message);
        }
    }

    public static class DtcpRaAkeEntryException extends DtcpBaseException {
        private static final long serialVersionUID = 1L;

        public DtcpRaAkeEntryException() {
            super();
        }

        public DtcpRaAkeEntryException(String message) {
            super(message);
        }
    }
}
