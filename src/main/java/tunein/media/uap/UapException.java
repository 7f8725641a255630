/*
 * Checked exception for this package, with the four standard Exception constructors passing
 * message and cause through unchanged.
 */
package tunein.media.uap;

public class UapException extends Exception {
    public UapException() {
    }

    public UapException(String message) {
        super(message);
    }

    public UapException(String message, Throwable cause) {
        super(message, cause);
    }

    public UapException(Throwable cause) {
        super(cause);
    }
}
