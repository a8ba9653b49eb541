/*
 * Holds a child manager and a saved-state Bundle, both mutable and null until assigned.
 */
package fragments;

import android.os.Bundle;

public class HostFragment {
    public ChildManager childManager;
    public Bundle savedState;
}
