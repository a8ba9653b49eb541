/*
 * A Runnable whose code selects the action: code 2 unregisters the RecreateCallbacks held in
 * second from the Application held in first, and any other code does nothing.
 */
package concurrent;

import android.app.Application;

import recreate.RecreateCallbacks;

public final class CallbacksTask implements Runnable {
    public final int code;
    public final Object first;
    public final Object second;

    public CallbacksTask(int code, Object first, Object second) {
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (code) {
            case 2:
                ((Application) first).unregisterActivityLifecycleCallbacks((RecreateCallbacks) second);
                return;
        }
    }
}
