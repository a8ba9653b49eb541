/*
 * A one-method contract, release, for objects that free something they hold.
 */
package app.dispatch;

public interface Releasable {
    void release();
}
