/*
 * An abstract FrameImage that wraps a delegate; closing it closes the delegate first and then
 * hands this wrapper to every registered close listener in registration order.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.List;

import functions.Receiver;

public abstract class ForwardingFrameImage implements FrameImage {
    public final FrameImage delegate;
    public final List<Receiver> closeListeners = new ArrayList<>();

    public ForwardingFrameImage(FrameImage delegate) {
        this.delegate = delegate;
    }

    public void addCloseListener(Receiver listener) {
        closeListeners.add(listener);
    }

    @Override
    public void close() {
        // Listeners run only after the delegate's close returns; if that close throws, no listener
        // is called.
        delegate.close();
        for (Receiver listener : closeListeners) {
            listener.accept(this);
        }
    }
}
