// Small stand-in for the AndroidX lifecycle library, written from this project's calls.
package androidx.lifecycle;

public class LifecycleRegistry {
    public Lifecycle.Event lastEvent;

    /**
     * Only stores the event; AndroidX also changes state and notifies observers.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        lastEvent = event;
    }
}
