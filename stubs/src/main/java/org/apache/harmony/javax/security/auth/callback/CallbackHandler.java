// Stand-in for the repackaged Apache Harmony CallbackHandler of old Android smack builds: it is the
// JDK's javax.security.auth.callback.CallbackHandler, which smack 4.0 takes.
package org.apache.harmony.javax.security.auth.callback;

public interface CallbackHandler extends javax.security.auth.callback.CallbackHandler {
}
