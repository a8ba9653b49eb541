package capture;

import futures.FutureCompleter;

public class CaptureTask {
    public boolean aborted;
    public boolean startNotified;
    public boolean captured;
    /** Completed by the caller when the image is captured. */
    public final FutureCompleter captureFuture = new FutureCompleter();
    public CaptureHandler callback;

    /**
     * Only sets captured; the capture future stays uncompleted.
     */
    public void markCaptured() {
        captured = true;
    }
}
