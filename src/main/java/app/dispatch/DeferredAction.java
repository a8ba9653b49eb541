/*
 * A single-method callback, perform, that takes no arguments and returns nothing.
 */
package app.dispatch;

public interface DeferredAction {
    void perform();
}
