/*
 * Maps keys to entries and holds a generation counter; refresh stamps an entry with the current
 * generation.
 */
package registry;

import java.util.HashMap;
import java.util.Map;

public class EntryRegistry {
    public final Object lock = new Object();
    public final Map<EntryKey, Entry> entries = new HashMap<>();
    public int generation;

    public void refresh(Entry entry) {
        entry.generation = generation;
    }
}
