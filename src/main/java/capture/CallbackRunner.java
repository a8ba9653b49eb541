/*
 * A Runnable that delivers a value through a CaptureHandler according to its code: code 0
 * completes the PendingCall held second in the handler's target, and code 1 passes the value to
 * the handler's postview receiver.
 */
package capture;

import results.PendingCall;
import results.Resumer;

public final class CallbackRunner implements Runnable {
    public final CaptureHandler handler;
    public final Object value;
    public final int code;

    public CallbackRunner(CaptureHandler handler, Object value, int code) {
        this.handler = handler;
        this.value = value;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                // Code 0 needs a non-null target; with a null target this line throws
                // NullPointerException.
                Resumer.resumeWithValue(value, (PendingCall) handler.target.second);
                return;
            case 1:
                handler.postview.accept(value);
                return;
        }
    }
}
