/*
 * An empty key class that does not override equals, so keys compare by identity.
 */
package registry;

public class EntryKey {
}
