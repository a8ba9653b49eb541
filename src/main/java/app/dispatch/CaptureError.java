/*
 * A checked exception that carries only a message, passed to Exception's constructor.
 */
package app.dispatch;

public class CaptureError extends Exception {
    public CaptureError(String message) {
        super(message);
    }
}
