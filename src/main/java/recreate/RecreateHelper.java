/*
 * Resolves the reflective handles once, at class load: the ActivityThread class, a main-thread
 * Handler, the Activity token and main-thread fields, two forms of performStopActivity and, on API
 * 26 and 27 only, requestRelaunchActivity. Callers must check each handle before use, as
 * RecreateCallbacks does when choosing between the two stop methods.
 */
package recreate;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Reflective lookups for recreating an activity below API 28; each is null where it fails. */
public final class RecreateHelper {
    /**
     * This field must come before the method lookups: static initializers run in textual order,
     * and method() reads activityThreadClass.
     */
    public static final Class activityThreadClass = activityThread();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Field tokenField = field("mToken");
    public static final Field mainThreadField = field("mMainThread");
    /**
     * The two lookups differ only in the trailing String parameter, and RecreateCallbacks tries
     * this three-argument form first.
     */
    public static final Method stopMethod = method("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method alternateStopMethod = method("performStopActivity", IBinder.class, boolean.class);
    /**
     * The lookup runs only on API 26 and 27; on every other level the field is null without any
     * reflection.
     */
    public static final Method relaunchMethod =
            Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
            ? method("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private static Class activityThread() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable ignored) {
            // Catching Throwable also covers linkage errors, so loading this class never fails
            // because of this lookup.
            return null;
        }
    }

    private static Field field(String name) {
        try {
            // getDeclaredField sees only fields declared on Activity itself, and setAccessible is
            // needed to read them when they are private.
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Method method(String name, Class... parameterTypes) {
        try {
            // If activityThreadClass is null, this call throws NullPointerException and the catch
            // turns the result into null.
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
