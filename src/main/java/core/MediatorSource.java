/*
 * Forwards each changed value, unchanged and on the same thread, to the Observer it wraps.
 */
package core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class MediatorSource implements Observer {
    public final Observer observer;

    public MediatorSource(LiveData source, Observer observer) {
        this.observer = observer;
    }

    @Override
    public void onChanged(Object value) {
        observer.onChanged(value);
    }
}
