/*
 * Holds only an int generation, which is zero until EntryRegistry.refresh sets it.
 */
package registry;

public class Entry {
    public int generation;
}
