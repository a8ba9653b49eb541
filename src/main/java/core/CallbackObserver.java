/*
 * Adapts a Receiver to a LiveData Observer, passing each changed value straight to the receiver on
 * the notifying thread.
 */
package core;

import androidx.lifecycle.Observer;
import functions.Receiver;

public class CallbackObserver implements Observer {
    public final Receiver callback;

    public CallbackObserver(Receiver callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged(Object value) {
        callback.accept(value);
    }
}
