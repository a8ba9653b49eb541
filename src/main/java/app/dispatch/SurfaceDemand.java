/*
 * Carries a request for a surface of a given resolution, flagged as primary or not. The requester
 * may attach a listener with its executor. A supplier answers with provideSurface, giving the
 * surface together with the executor and Receiver that take it back, and close then returns the
 * surface through them.
 */
package app.dispatch;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

import functions.Receiver;

public class SurfaceDemand {
    public final Size resolution;
    public final boolean primary;
    public Executor listenerExecutor;
    public CodedListener listener;
    public Surface surface;
    public Executor releaseExecutor;
    public Receiver releaser;

    public SurfaceDemand(Size resolution, boolean primary) {
        this.resolution = resolution;
        this.primary = primary;
    }

    public void setListener(Executor executor, CodedListener listener) {
        this.listenerExecutor = executor;
        this.listener = listener;
    }

    public void provideSurface(Surface surface, Executor executor, Receiver releaser) {
        this.surface = surface;
        this.releaseExecutor = executor;
        this.releaser = releaser;
    }

    /** The requester is done with the surface: the releaser gets it back. */
    public void close() {
        // close must follow provideSurface: before that call releaseExecutor is null and this line
        // throws NullPointerException.
        releaseExecutor.execute(() -> releaser.accept(surface));
    }
}
