/*
 * Holds at most one Runnable, pending, and has no behavior of its own.
 */
package activity;

public class PendingRunner {
    public Runnable pending;
}
