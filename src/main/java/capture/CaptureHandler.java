/*
 * Bundles the executor, the optional output target and the postview receiver that a capture's
 * callbacks use; CallbackRunner reads the target and the postview.
 */
package capture;

import java.util.concurrent.Executor;

import fragments.ValuePair;
import functions.Receiver;

public class CaptureHandler {
    public final Executor executor;
    /** (File output, PendingCall call), or null. */
    public final ValuePair target;
    public final Receiver postview;

    public CaptureHandler(Executor executor, ValuePair target, Receiver postview) {
        this.executor = executor;
        this.target = target;
        this.postview = postview;
    }
}
