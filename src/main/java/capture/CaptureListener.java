/*
 * Keeps a final reference to one CaptureTask, given at construction.
 */
package capture;

public class CaptureListener {
    public final CaptureTask task;

    public CaptureListener(CaptureTask task) {
        this.task = task;
    }
}
