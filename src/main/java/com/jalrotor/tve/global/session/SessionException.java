package com.jalrotor.tve.global.session;

/**
 * Thrown when a session service step fails.
 */
public class SessionException extends Exception {
    /**
     * Each exception keeps its own error code; without one it reports its type's default code.
     */
    private static final long    serialVersionUID = -283023494534752436L;
    private ErrorType            errorType;
    private String               errorCode        = null;
    private String               reason           = null;

    public SessionException(ErrorType exceptionType) {
        super("Service error for method: " + exceptionType);
        this.errorType = exceptionType;
    }

    public SessionException(ErrorType exceptionType, String errorCode) {
        super("Service error for method: " + exceptionType);
        this.errorType = exceptionType;
        setErrorCode(errorCode);
    }

    public SessionException(ErrorType exceptionType, String errorCode,
                            String message) {
        // Example: ACTIVATION with message m gives "Service error for method: activation\nm".
        super(String.format("Service error for method: %s\n%s", exceptionType, message));
        this.errorType = exceptionType;
        setErrorCode(errorCode);
        this.reason = message;
    }

    public SessionException(ErrorType exceptionType, Throwable ex) {
        // Here the message is just the type's display name, such as "login".
        super(exceptionType.toString(), ex);
        this.errorType = exceptionType;
    }

    public SessionException(ErrorType exceptionType, Throwable ex, String errorCode) {
        super(exceptionType.toString(), ex);
        this.errorType = exceptionType;
        setErrorCode(errorCode);
    }

    public String getErrorCode() {
        // Returns this exception's own code, or else the type's default, such as LOGIN's
        // "SSO_1016".
        if (errorCode != null)
            return errorCode;
        return errorType == null ? null : errorType.errorCode;
    }

    public void setErrorCode(String errorCode) {
        // Kept on this exception only; the shared enum constant's default stays as it is.
        this.errorCode = errorCode;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Defines the step which generated the <code>SessionException</code>. These names <b>do not</b> represent actual
     * method names, they are used for grouping errors.
     */
    public static enum ErrorType {
        CONFIGURATION("configuration"),
        END_USER_MESSAGES("end user messages"),
        SERVICE_REGION("service region"),
        LOGIN("login", "SSO_1016"),
        ACTIVATION("activation"),
        TVLINEUP("tv line up"),
        APP_MENU("app menu");

        private String name;

        private String errorCode;

        ErrorType(String name) {
            this.name = name;
        }

        ErrorType(String name, String errorCode) {
            this.name = name;
            this.errorCode = errorCode;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }

        public String getErrorCode() {
            return this.errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }
    }

}
