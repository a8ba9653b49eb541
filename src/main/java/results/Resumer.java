/*
 * Completes a PendingCall with a value or an error; if the call is already completed, it stays
 * unchanged.
 */
package results;

public final class Resumer {
    public static void resumeWithValue(Object value, PendingCall call) {
        call.complete(value);
    }

    public static void resumeWithError(Throwable error, PendingCall call) {
        call.completeExceptionally(error);
    }
}
