/*
 * Keeps the head, tail and size of a doubly linked list of LinkedEntry nodes; findEntry walks from
 * the head and returns the first entry whose key equals the given one, or null.
 */
package maps;

public class LinkedMap {
    public LinkedEntry head;
    public LinkedEntry tail;
    public int size;

    public LinkedEntry findEntry(Object key) {
        for (LinkedEntry entry = head; entry != null; entry = entry.next) {
            if (entry.key.equals(key)) {
                return entry;
            }
        }
        return null;
    }
}
