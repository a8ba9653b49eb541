/*
 * Keeps a final reference to the StateStore passed at construction.
 */
package fragments;

public class ChildManager {
    public final StateStore store;

    public ChildManager(StateStore store) {
        this.store = store;
    }
}
