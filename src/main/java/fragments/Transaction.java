/*
 * Holds a mutable list, commitRunnables, that starts empty.
 */
package fragments;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    public final List<Object> commitRunnables = new ArrayList<>();
}
