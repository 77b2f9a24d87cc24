// Stand-in for javax.activity.InvalidActivityException (gone from JDK 11+ and absent from Android):
// a plain checked exception with the constructors the app uses.
package javax.activity;

public class InvalidActivityException extends Exception {

    public InvalidActivityException() {
        super();
    }

    public InvalidActivityException(String message) {
        super(message);
    }
}
