/*
 * A Receiver whose code picks the action: code 0 sets the received value on the MediatorData held
 * in target, and any other code drops it; LiveData requires setValue to run on the main thread.
 */
package core;

import functions.Receiver;

public final class ForwardingCallback implements Receiver {
    public final int code;
    public final Object target;

    public ForwardingCallback(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        switch (code) {
            case 0:
                ((MediatorData) target).setValue(value);
                return;
        }
    }
}
