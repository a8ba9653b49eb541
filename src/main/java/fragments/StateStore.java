/*
 * Merges a Bundle into its own state, overwriting matching keys; a null bundle is ignored.
 */
package fragments;

import android.os.Bundle;

public class StateStore {
    public final Bundle state = new Bundle();

    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            state.putAll(bundle);
        }
    }
}
