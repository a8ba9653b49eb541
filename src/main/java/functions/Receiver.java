/*
 * A one-argument callback that consumes an Object and returns nothing.
 */
package functions;

public interface Receiver {
    void accept(Object value);
}
