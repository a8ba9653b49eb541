/*
 * Wraps an output Surface with a closed flag and a slot for one listener Receiver; close only sets
 * the flag and leaves the surface itself untouched.
 */
package processing;

import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import functions.Receiver;

public class OutputTarget {
    public final Surface surface;
    public final AtomicReference<Receiver> listener = new AtomicReference<>();
    public boolean closed;

    public OutputTarget(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface(Executor executor, Receiver listener) {
        // set replaces any earlier listener, so only the latest caller's receiver is kept.
        this.listener.set(listener);
        return surface;
    }

    public void close() {
        closed = true;
    }
}
