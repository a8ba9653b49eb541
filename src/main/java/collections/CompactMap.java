/*
 * A plain HashMap from Object to Object that adds nothing of its own.
 */
package collections;

import java.util.HashMap;

public class CompactMap extends HashMap<Object, Object> {
}
