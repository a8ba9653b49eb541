/*
 * A Runnable that acts by code: code 5 calls setup on the recorder of the SetupAttempt held in
 * first, passing second and third, and any other code does nothing.
 */
package fragments;

import video.SetupAttempt;

public final class QueuedTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int code;

    public QueuedTask(Object first, Object second, Object third, int code) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 5:
                ((SetupAttempt) first).recorder.setup(second, third);
                return;
        }
    }
}
