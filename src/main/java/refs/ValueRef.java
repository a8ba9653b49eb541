/*
 * A mutable holder for one Object value, shared by reference.
 */
package refs;

public class ValueRef {
    public Object value;

    public ValueRef(Object value) {
        this.value = value;
    }
}
