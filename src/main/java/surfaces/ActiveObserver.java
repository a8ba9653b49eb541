/*
 * A LiveData Observer that, instead of handling a change on the notifying thread, posts each
 * changed value paired with itself as PairedRunnable code 17 to its executor. It also carries an
 * active flag, true from construction.
 */
package surfaces;

import androidx.lifecycle.Observer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch.PairedRunnable;

public class ActiveObserver implements Observer {
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final StateObserver observer;
    public final Executor executor;

    public ActiveObserver(StateObserver observer, Executor executor) {
        this.observer = observer;
        this.executor = executor;
    }

    @Override
    public void onChanged(Object value) {
        executor.execute(new PairedRunnable(17, this, value));
    }
}
