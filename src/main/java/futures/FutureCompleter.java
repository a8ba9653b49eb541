/*
 * Owns one CompleterFuture and completes it with a value or an exception; only the first
 * completion takes effect.
 */
package futures;

public class FutureCompleter {
    public final CompleterFuture future = new CompleterFuture();

    public void set(Object value) {
        future.complete(value);
    }

    public void setException(Throwable error) {
        future.completeExceptionally(error);
    }
}
