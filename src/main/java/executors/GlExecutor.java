/*
 * An Executor that posts each command to a Handler, so commands run in posting order on that
 * handler's looper thread.
 */
package executors;

import android.os.Handler;

import java.util.concurrent.Executor;

public class GlExecutor implements Executor {
    public final Handler handler;

    public GlExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
