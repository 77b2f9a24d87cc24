package com.jalrotor.tve.global.session;

/**
 * Thrown when a session service step fails.
 */
public class SessionException extends Exception {
    /**
     * Because errorType refers to a shared enum constant, setting an error code on one exception
     * changes the code that every exception of that type reports.
     */
    private static final long    serialVersionUID = -283023494534752436L;
    private ErrorType            errorType;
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
        // Returns the code currently held on the shared enum constant, not a value stored in this
        // exception.
        return errorType == null ? null : errorType.errorCode;
    }

    public void setErrorCode(String errorCode) {
        // A null error code clears the type's code, and LOGIN's default "SSO_1016" is lost for
        // everyone.
        if (errorType != null)
            errorType.setErrorCode(errorCode);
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
