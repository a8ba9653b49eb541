/*
 * A deque of tasks; drain runs tasks from the head until the deque is empty, including any added
 * while draining.
 */
package app.dispatch;

import java.util.ArrayDeque;

public class WorkQueue extends ArrayDeque<Runnable> {
    public void drain() {
        for (Runnable task; (task = poll()) != null;) {
            task.run();
        }
    }
}
