/*
 * Counts surfaces process-wide and completes a termination future once a surface is closed with no
 * uses left. Construction raises both static counters and registers a listener that receives a
 * stack trace captured at construction.
 */
package surfaces;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

import app.dispatch.PairedRunnable;
import core.Diagnostics;
import futures.CompleterFuture;

public class DeferredSurface {
    public static final AtomicInteger usedCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public final CompleterFuture terminationFuture = new CompleterFuture();

    public DeferredSurface() {
        usedCount.incrementAndGet();
        totalCount.incrementAndGet();
        // With Runnable::run as the executor, the listener runs inline on whichever thread
        // completes the future, here the thread calling close.
        terminationFuture.addListener(new PairedRunnable(14, this, Log.getStackTraceString(new Exception())), Runnable::run);
    }

    public void logSurfaceCount(String message, int used, int total) {
        // For example, message "created", used 1 and total 2 give "created [used: 1, total: 2] "
        // followed by this object's toString, logged under the tag DeferrableSurface.
        Diagnostics.debug("DeferrableSurface", message + " [used: " + used + ", total: " + total + "] " + this);
    }

    public void close() {
        synchronized (lock) {
            closed = true;
            // While useCount is above zero, close only marks the surface as closed and the future
            // stays pending.
            if (useCount == 0) {
                terminationFuture.complete(null);
            }
        }
    }
}
