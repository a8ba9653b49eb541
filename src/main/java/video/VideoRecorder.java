package video;

import java.util.concurrent.Executor;

import futures.CompleterFuture;

public class VideoRecorder {
    public final Executor executor;
    /** What the next setup waits on; done when nothing is pending. */
    public CompleterFuture pending = new CompleterFuture();
    public Object source;
    public Object target;

    public VideoRecorder(Executor executor) {
        this.executor = executor;
        pending.complete(null);
    }

    public CompleterFuture pendingFuture() {
        return pending;
    }

    public void setup(Object source, Object target) {
        this.source = source;
        this.target = target;
    }
}
