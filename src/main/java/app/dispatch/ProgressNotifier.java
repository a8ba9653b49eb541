/*
 * Keeps a ValueRef to a callback, set once in the constructor.
 */
package app.dispatch;

import refs.ValueRef;

public class ProgressNotifier {
    public final ValueRef callbackRef;

    public ProgressNotifier(ValueRef callbackRef) {
        this.callbackRef = callbackRef;
    }
}
