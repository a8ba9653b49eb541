/*
 * Holds a list of Runnable hooks; execute runs each one in list order on the calling thread.
 */
package activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityHooks {
    public final List<Runnable> hooks = new ArrayList<>();

    public static void execute(ActivityHooks activityHooks) {
        for (Runnable hook : activityHooks.hooks) {
            hook.run();
        }
    }
}
