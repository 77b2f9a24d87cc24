// Stand-in for the repackaged Apache Harmony SaslException of old Android smack builds: the JDK's
// javax.security.sasl.SaslException, which smack 4.0 throws.
package org.apache.harmony.javax.security.sasl;

public class SaslException extends javax.security.sasl.SaslException {

    public SaslException() {
        super();
    }

    public SaslException(String detail) {
        super(detail);
    }

    public SaslException(String detail, Throwable ex) {
        super(detail, ex);
    }
}
