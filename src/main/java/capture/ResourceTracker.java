/*
 * Groups a lock, a set of ResourceUser objects, a release completer and a CompactMap of entries;
 * the completer and the map can both be replaced.
 */
package capture;

import java.util.HashSet;

import collections.CompactMap;
import futures.FutureCompleter;
import surfaces.ResourceUser;

public class ResourceTracker {
    public final Object lock = new Object();
    public final HashSet<ResourceUser> users = new HashSet<>();
    public FutureCompleter releaseCompleter = new FutureCompleter();
    public CompactMap entries = new CompactMap();
}
