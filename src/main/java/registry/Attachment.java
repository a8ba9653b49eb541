/*
 * Links an EntryRegistry to a set of keys; prepare advances the registry's generation by one, e.g.
 * from 3 to 4.
 */
package registry;

import java.util.Set;

public class Attachment {
    public final EntryRegistry registry;
    /** null stands for every entry. */
    public final Set keys;

    public Attachment(EntryRegistry registry, Set keys) {
        this.registry = registry;
        this.keys = keys;
    }

    public void prepare() {
        registry.generation++;
    }
}
