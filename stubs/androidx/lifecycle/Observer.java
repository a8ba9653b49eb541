// Small stand-in for the AndroidX lifecycle library, written from this project's calls.
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
