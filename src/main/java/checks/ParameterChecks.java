/*
 * Throws NullPointerException when the checked value is null, e.g. checkParameter(null, "view")
 * gives "Parameter view is null"; otherwise it returns.
 */
package checks;

public final class ParameterChecks {
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " is null");
        }
    }
}
