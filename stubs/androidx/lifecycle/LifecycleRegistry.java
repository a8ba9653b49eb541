// Small stand-in for the AndroidX lifecycle library, written from this project's calls.
package androidx.lifecycle;

public class LifecycleRegistry extends Lifecycle {
    public Event lastEvent;

    public void handleLifecycleEvent(Event event) {
        lastEvent = event;
    }
}
