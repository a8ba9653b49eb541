/*
 * Tracks one activity through lifecycle callbacks, where started and destroyed latch to true once
 * seen for that activity. When that activity is paused after being destroyed but never started,
 * and a token is set, a task is put at the front of the main handler's queue to stop it
 * reflectively. The stop goes through the ActivityThread instance read from the activity and the
 * stop method RecreateHelper found.
 */
package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated below API 28: once it is destroyed and then paused without
 * having started again, its stop is queued on the main handler.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public Object token;
    public boolean started;
    public boolean destroyed;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The |= makes the flag sticky: once the tracked activity has started, later callbacks for
        // other activities cannot reset it.
        started |= activity == this.activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        destroyed |= activity == this.activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Activities are compared by identity, so pauses of any other activity instance never
        // trigger the stop.
        if (destroyed && !started && activity == this.activity && token != null) {
            // The token is copied into a local so the queued task uses the token seen now, even if
            // the field changes before the task runs.
            Object stoppedToken = token;
            // postAtFrontOfQueue makes the stop run before messages already waiting on the main
            // thread.
            RecreateHelper.mainHandler.postAtFrontOfQueue(() -> stop(activity, stoppedToken));
        }
    }

    private static void stop(Activity activity, Object token) {
        try {
            // If RecreateHelper found no mMainThread field, this line throws and the catch absorbs
            // it, so nothing is stopped.
            Object activityThread = RecreateHelper.mainThreadField.get(activity);
            // The three-argument overload is preferred, and the two-argument one is the fallback
            // when the first lookup failed.
            if (RecreateHelper.stopMethod != null) {
                RecreateHelper.stopMethod.invoke(activityThread, token, false, "recreate");
            } else {
                RecreateHelper.alternateStopMethod.invoke(activityThread, token, false);
            }
        } catch (Throwable ignored) {
            // the activity has gone with its thread
        }
    }

    /**
     * The remaining callbacks stay empty; only started, destroyed and paused affect the stop.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
