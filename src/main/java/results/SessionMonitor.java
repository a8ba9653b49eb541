/*
 * update reads the current value of the session ValueRef and passes it to the listener, so each
 * call reports the latest value.
 */
package results;

import functions.Receiver;
import refs.ValueRef;

public class SessionMonitor {
    public final Receiver listener;
    public final ValueRef session;

    public SessionMonitor(Receiver listener, ValueRef session) {
        this.listener = listener;
        this.session = session;
    }

    public void update() {
        listener.accept(session.value);
    }
}
