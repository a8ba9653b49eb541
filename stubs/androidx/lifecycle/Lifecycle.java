// Small stand-in for the AndroidX lifecycle library, written from this project's calls.
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        ON_PAUSE,
        ON_STOP
    }
}
