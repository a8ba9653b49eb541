/*
 * Bundles a HandlerThread and an Executor in final fields; the constructor only stores them and
 * starts nothing.
 */
package app.dispatch;

import android.os.HandlerThread;

import java.util.concurrent.Executor;

public class BackgroundExecutor {
    public final HandlerThread handlerThread;
    public final Executor executor;

    public BackgroundExecutor(HandlerThread handlerThread, Executor executor) {
        this.handlerThread = handlerThread;
        this.executor = executor;
    }
}
