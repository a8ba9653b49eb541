/*
 * An empty class with no state or behavior of its own.
 */
package registry;

public class Outcome {
}
