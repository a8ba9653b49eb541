/*
 * Static helpers: checkMainThread throws IllegalStateException off the main looper, and the three
 * log methods pass tag and message to Log at debug, warn and error level.
 */
package core;

import android.os.Looper;
import android.util.Log;

public final class Diagnostics {
    public static void checkMainThread() {
        // A thread without a looper gets null here, so it also fails the check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in the main thread");
        }
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
