/*
 * Holds a mutable CompactMap of resources, which is null until something assigns it.
 */
package app.dispatch;

import collections.CompactMap;

public class ResourceOwner {
    public CompactMap resources;
}
